/*
 * Inflates the item_app layout and fills its name, short-name and icon views from an AppItem. The
 * shared adapter calls populateControl with a generic Entity, which is cast here, so this control
 * works only for AppItem entries.
 */
package com.fenvolia.autoshare.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.autoshare.R;
import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

public class AppItemControl extends ItemControl {

	public AppItemControl(Activity context, AppItem item, ItemAdapter controller) {
		super(context, item, controller);
	}

	public void bindView(AppItem item)
	{
		TextView textViewAppName=findViewById(R.id.textViewAppName);
		TextView textViewAppShortName=findViewById(R.id.textViewAppShortName);
		ImageView imageViewIcon=findViewById(R.id.imageViewIcon);
		textViewAppName.setText(item.getName());
		textViewAppShortName.setText(item.getShortName());
		imageViewIcon.setImageDrawable(item.getIcon());
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.item_app;
	}

	@Override
	public void populateControl(Entity item) {
		// A non-AppItem entity fails with a ClassCastException before any view is touched.
		bindView((AppItem) item);
	}
}
