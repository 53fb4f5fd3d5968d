/*
 * Makes the row control for one category; the entity is cast to IntentCategoryInfo, so any other
 * entity throws ClassCastException.
 */
package com.fenvolia.autoshare.intentinfo;

import android.app.Activity;

import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ControlFactory;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

/**
 * Creates IntentCategoryInfoControl rows for the adapter.
 */
public class IntentCategoryInfoFactory implements ControlFactory {

	@Override
	public ItemControl create(Activity context, Entity info, ItemAdapter adapter) {
		return new IntentCategoryInfoControl(context, (IntentCategoryInfo) info, adapter);
	}
}
