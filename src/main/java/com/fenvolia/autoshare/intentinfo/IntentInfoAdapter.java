/*
 * Binds an IntentInfos list to a ListView through the shared EntityListAdapter, building each row
 * with the given ControlFactory.
 */
package com.fenvolia.autoshare.intentinfo;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.ControlFactory;

public class IntentInfoAdapter extends EntityListAdapter {

	public IntentInfoAdapter(Activity activity, IntentInfos items,
			ControlFactory controlFactory, ListView listView) {
		super(activity, items, controlFactory, listView);
	}

}
