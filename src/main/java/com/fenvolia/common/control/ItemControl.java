/*
 * Base class for a row view bound to one entity and its adapter. The constructor stores the
 * activity, item and adapter, inflates the subclass layout into itself and then fills it through
 * populateControl. Subclasses delete their item or refresh the list through the adapter.
 */
package com.fenvolia.common.control;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenvolia.common.UiThreadRunner;
import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.entities.Entity;

public abstract class ItemControl extends LinearLayout {
    protected Activity context;
    protected Entity<Object, Object, Object> item;
    protected ItemAdapter adapter;

    /**
     * getLayoutResId and populateControl run here, inside the superclass constructor and before
     * any subclass field initialisers, so they must not rely on such fields.
     */
    public ItemControl(Activity context, Entity item, ItemAdapter adapter) {
        super(context);
        initControl(context, item, adapter);
    }

    // control construction helper methods
    private void initControl(Activity context, Entity item, ItemAdapter adapter) {
        this.context = context;
        this.item = item;
        this.adapter = adapter;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), this);
        populateControl(item);
    }

    protected void deleteSelf()
    {
        adapter.deleteItem(item);
    }

    protected abstract int getLayoutResId();

    public abstract void populateControl(Entity item);

    /**
     * Adapter change notifications belong on the UI thread, so the call is posted there.
     */
    protected void notifyDataChanged() {
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only replaces the reference; the views keep showing the old item until populateControl is
     * called.
     */
    public void setItem(Entity<Object, Object, Object> item) {
        this.item = item;
    }

    public Entity<Object, Object, Object> getItem() {
        return item;
    }
}
