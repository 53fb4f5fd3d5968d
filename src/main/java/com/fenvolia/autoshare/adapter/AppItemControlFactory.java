package com.fenvolia.autoshare.adapter;

import android.app.Activity;

import com.fenvolia.common.adapter.ItemController;
import com.fenvolia.common.control.ControlFactory;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

public class AppItemControlFactory implements ControlFactory {

	public AppItemControl createControl(Activity context, AppItem item,
			ItemController controller)
	{
		return new AppItemControl(context,item,controller);
	}

	@Override
	public ItemControl create(Activity context, Entity item, ItemController controller) {
		// Casts to AppItem, so only AppItem entities may reach this factory; others throw
		// ClassCastException.
		return createControl(context, (AppItem)item, controller);
	}
}
