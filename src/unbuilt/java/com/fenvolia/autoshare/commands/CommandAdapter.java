/*
 * List adapter that shows a Commands list in a ListView, building one CommandControl row per
 * Command through the given factory.
 */
package com.fenvolia.autoshare.commands;

import android.app.Activity;
import android.widget.ListView;

import com.fenvolia.common.adapter.ArrayListAdapter;
import com.fenvolia.common.control.ArrayListAdapterControlFactory;

public class CommandAdapter extends ArrayListAdapter<Commands, Command, CommandControl> {
	
	public CommandAdapter(Activity c, Commands list,
						  ArrayListAdapterControlFactory<CommandControl, Command, Commands> controlFactory,
						  ListView listView) {
		super(c, list, controlFactory, listView);
	}
}
