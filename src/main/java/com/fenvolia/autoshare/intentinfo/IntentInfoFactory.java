/*
 * Supplies list rows for IntentInfo items: the generic create casts the Entity and forwards to the
 * typed overload, which builds an IntentInfoControl.
 */
package com.fenvolia.autoshare.intentinfo;

import android.app.Activity;

import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.control.ControlFactory;
import com.fenvolia.common.entities.Entity;

public class IntentInfoFactory implements ControlFactory {

	public IntentInfoControl create(Activity activity, IntentInfo item,
			@SuppressWarnings("rawtypes") ItemAdapter listener) {
		return new IntentInfoControl(activity, item, listener);
	}

	/**
	 * Any Entity that is not an IntentInfo throws ClassCastException here.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public ItemControl create(Activity context, Entity info,
			ItemAdapter listener) {
		return create(context, (IntentInfo) info, listener);
	}

}
