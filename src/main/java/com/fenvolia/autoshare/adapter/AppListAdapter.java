/*
 * Binds an AppItemList to a ListView through the shared entity list adapter, with each row built
 * by the given control factory.
 */
package com.fenvolia.autoshare.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.ControlFactory;

public class AppListAdapter extends EntityListAdapter {

	public AppListAdapter(Activity context, AppItemList itemList, ControlFactory controlFactory,
			ListView listView) {
		super(context, itemList, controlFactory, listView);
	}

}
