/*
 * Binds a LogList to a ListView through the generic EntityListAdapter, whose ControlFactory makes
 * each row.
 */
package com.fenvolia.log;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.ControlFactory;

public class LogListAdapter extends EntityListAdapter {
    public LogListAdapter(Activity context, LogList items, ControlFactory controlFactory, ListView listView) {
        super(context, items, controlFactory, listView);
    }
}
