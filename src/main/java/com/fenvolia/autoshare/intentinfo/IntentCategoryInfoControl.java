/*
 * Fills one list row for a category, reusing the layout and title view that the intent info rows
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
 * Row view for one category: its name and the category itself.
 */
public class IntentCategoryInfoControl extends ItemControl {

	public IntentCategoryInfoControl(Activity context, IntentCategoryInfo item, ItemAdapter adapter) {
		super(context, item, adapter);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.adapter_intent_info;
	}

	@Override
	public void populateControl(Entity item) {
		// The title is "name - category" when a name is set and just the category otherwise, the
		// category being the part of the id after its last '#'.
		IntentCategoryInfo category = (IntentCategoryInfo) item;
		((TextView) findViewById(R.id.textview_title_intent_info)).setText((category.getName() == null ? "" : category.getName() + " - ") + category.getCategory());
	}
}
