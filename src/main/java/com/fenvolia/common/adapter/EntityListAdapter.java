package com.fenvolia.common.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.control.ControlFactory;

import java.util.List;

/**
 * The ItemAdapter that list screens extend with their own item list type.
 */
public class EntityListAdapter extends ItemAdapter {
    public EntityListAdapter(Activity activity, List items, ControlFactory controlFactory, ListView listView) {
        super(activity, items, controlFactory, listView);
    }
}
