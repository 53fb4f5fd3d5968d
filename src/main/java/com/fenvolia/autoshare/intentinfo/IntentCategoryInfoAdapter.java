/*
 * Binds one intent's categories to a ListView, with rows made by the given ControlFactory; it adds
 * nothing to EntityListAdapter except requiring an IntentCategoryInfos list.
 */
package com.fenvolia.autoshare.intentinfo;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.ControlFactory;

/**
 * List adapter for IntentCategoryInfos, one IntentCategoryInfoControl a row.
 */
public class IntentCategoryInfoAdapter extends EntityListAdapter {

	public IntentCategoryInfoAdapter(Activity activity, IntentCategoryInfos items, ControlFactory controlFactory, ListView listView) {
		super(activity, items, controlFactory, listView);
	}
}
