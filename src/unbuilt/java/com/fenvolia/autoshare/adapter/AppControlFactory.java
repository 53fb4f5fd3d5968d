/*
 * Factory handed to AppAdapter so that each App item gets a new AppControl bound to the adapter.
 */
package com.fenvolia.autoshare.adapter;

import android.app.Activity;

import com.fenvolia.common.adapter.IArrayListAdapter;
import com.fenvolia.common.control.ArrayListAdapterControlFactory;

public class AppControlFactory implements
		ArrayListAdapterControlFactory<AppControl, App, Apps> {

	@Override
	public AppControl create(Activity context, App item,
			IArrayListAdapter<Apps, App> adapter) {
		return new AppControl(context, item, adapter);
	}

}
