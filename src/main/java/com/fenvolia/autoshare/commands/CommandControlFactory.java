/*
 * Builds CommandControl rows for the generic list adapter. The ControlFactory entry point casts
 * each Entity to Command2, so this factory must only receive Command2 entries.
 */
package com.fenvolia.autoshare.commands;

import android.app.Activity;

import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ControlFactory;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

public class CommandControlFactory implements ControlFactory {

	public CommandControl createControl(Activity context, Command2 item,
			ItemAdapter controller)
	{
		return new CommandControl(context,item,controller);
	}

	@Override
	public ItemControl create(Activity context, Entity item, ItemAdapter controller) {
		return createControl(context, (Command2)item, controller);
	}
}
