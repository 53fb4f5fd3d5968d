/*
 * Builds AppItemControl rows for the generic list adapter. The ControlFactory entry point casts
 * each Entity to AppItem, so this factory must only receive AppItem entries.
 */
package com.fenvolia.autoshare.adapter;

import android.app.Activity;

import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ControlFactory;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

public class AppItemControlFactory implements ControlFactory {

	public AppItemControl createControl(Activity context, AppItem item,
			ItemAdapter controller)
	{
		return new AppItemControl(context,item,controller);
	}

	@Override
	public ItemControl create(Activity context, Entity item, ItemAdapter controller) {
		return createControl(context, (AppItem)item, controller);
	}
}
