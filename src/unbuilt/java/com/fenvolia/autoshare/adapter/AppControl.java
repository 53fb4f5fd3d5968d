/*
 * One list row for an App, inflated from control_app. It fills a name label, a short class-name
 * label and an icon from the App it is given.
 */
package com.fenvolia.autoshare.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.autoshare.R;
import com.fenvolia.common.adapter.IArrayListAdapter;
import com.fenvolia.common.control.ArrayListAdapterControl;

public class AppControl extends ArrayListAdapterControl<App, Apps, AppControl> {

	public AppControl(Activity context, App app,
			IArrayListAdapter<Apps, App> adapter) {
		super(context, app, adapter);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.control_app;
	}

	@Override
	public void populateControl(App app) {
		TextView message = (TextView) findViewById(R.id.textViewMessage);
		TextView activityName = (TextView) findViewById(R.id.textViewActivityName);
		ImageView icon = (ImageView) findViewById(R.id.image_app_icon);
		
		// The message label shows only the app's name.
		String msg = app.getName();
		
		message.setText(msg);
		activityName.setText(app.getClassNameShort());
		icon.setImageDrawable(app.getIcon());
	}
}
