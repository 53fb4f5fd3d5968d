/*
 * List adapter that shows an Apps list in a ListView, building one AppControl row per App through
 * the given factory.
 */
package com.fenvolia.autoshare.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.ArrayListAdapter;
import com.fenvolia.common.control.ArrayListAdapterControlFactory;

public class AppAdapter extends ArrayListAdapter<Apps, App, AppControl> {
	
	public AppAdapter(Activity c, Apps list,
			ArrayListAdapterControlFactory<AppControl, App, Apps> controlFactory,
			ListView listView) {
		super(c, list, controlFactory, listView);
	}
}
