package com.fenvolia.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenvolia.common.control.ControlFactory;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

import java.util.List;

/**
 * A ListView adapter over a list of entities: each row is the control that the factory builds for
 * its entity. The controls talk back to it (delete, data changed, checked changes).
 */
public class ItemAdapter extends BaseAdapter {
    protected Activity activity;
    protected List items;
    protected ControlFactory controlFactory;
    protected ListView listView;

    public ItemAdapter(Activity activity, List items, ControlFactory controlFactory, ListView listView) {
        this.activity = activity;
        this.items = items;
        this.controlFactory = controlFactory;
        this.listView = listView;
    }

    public List getItems() {
        return items;
    }

    /** The rows to list instead, e.g. those a search keeps; the list given before stays whole. */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Entity getItem(int position) {
        return (Entity) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemControl control = controlFactory.create(activity, getItem(position), this);
        return control;
    }

    public void deleteItem(Entity item) {
        items.remove(item);
        notifyDataSetChanged();
    }
}
