/*
 * Binds a CommandList to a ListView through the shared entity list adapter, with each row built by
 * the given control factory.
 */
package com.fenvolia.autoshare.commands;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.EntityListAdapter;
import com.fenvolia.common.control.ControlFactory;

public class CommandListAdapter extends EntityListAdapter {

	public CommandListAdapter(Activity context, CommandList itemList, ControlFactory controlFactory,
			ListView listView) {
		super(context, itemList, controlFactory, listView);
	}

}
