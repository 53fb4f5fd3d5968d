/*
 * Fills one list row for an extra, reusing the layout and title view that the intent info rows
 * use.
 */
package com.fenvolia.autoshare.intentinfo;

import android.app.Activity;
import android.widget.TextView;

import com.fenvolia.autoshare.R;
import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

/**
 * Row view for one extra: its name, key and type, and its description below.
 */
public class IntentExtraInfoControl extends ItemControl {

	public IntentExtraInfoControl(Activity context, IntentExtraInfo item, ItemAdapter adapter) {
		super(context, item, adapter);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.adapter_intent_info;
	}

	@Override
	public void populateControl(Entity item) {
		// Gives "name - key (type)", with ", output" inside the parentheses for output extras and
		// the description on its own line when set; a null name shows as "null".
		IntentExtraInfo extra = (IntentExtraInfo) item;
		((TextView) findViewById(R.id.textview_title_intent_info)).setText(extra.getName() + " - " + extra.getKey() + " ("
				+ extra.getType() + (extra.isOutput() ? ", output" : "") + ")" + (extra.getDescription() == null ? "" : "\n" + extra.getDescription()));
	}
}
