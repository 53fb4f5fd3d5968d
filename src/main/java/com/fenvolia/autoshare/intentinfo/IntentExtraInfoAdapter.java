/*
 * Binds one intent's extras to a ListView, with rows made by the given ControlFactory; it adds
 * nothing to EntityListAdapter except requiring an IntentExtraInfos list.
 */
package com.fenvolia.autoshare.intentinfo;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.ControlFactory;

/**
 * List adapter for IntentExtraInfos, one IntentExtraInfoControl a row.
 */
public class IntentExtraInfoAdapter extends EntityListAdapter {

	public IntentExtraInfoAdapter(Activity activity, IntentExtraInfos items, ControlFactory controlFactory, ListView listView) {
		super(activity, items, controlFactory, listView);
	}
}
