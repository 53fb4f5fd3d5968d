/*
 * Renders one IntentInfo as a list row: it supplies adapter_intent_info as the row layout and
 * fills the title with app and name, for example "AutoShare - Share" for the built-in Share.
 */
package com.fenvolia.autoshare.intentinfo;

import android.app.Activity;
import android.widget.TextView;

import com.fenvolia.autoshare.R;
import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

public class IntentInfoControl extends ItemControl {

	public IntentInfoControl(Activity context, IntentInfo item,
			ItemAdapter listener) {
		super(context, item, listener);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.adapter_intent_info;
	}
	
	public void populateControl(IntentInfo item) {
		((TextView)findViewById(R.id.textview_title_intent_info)).setText(item.getApp() + " - " + item.getName());
	}

	/**
	 * Casts to IntentInfo, so any other Entity type throws ClassCastException.
	 */
	@Override
	public void populateControl(Entity item) {
		populateControl((IntentInfo) item);
	}

}
