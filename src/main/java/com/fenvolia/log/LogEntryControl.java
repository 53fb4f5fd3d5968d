/*
 * List row view for one LogEntry: it uses the log entry layout, shows the date and message, and
 * shares the message text when tapped.
 */
package com.fenvolia.log;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvolia.common.LayoutRes;
import com.fenvolia.common.MenuIds;
import com.fenvolia.common.Util;
import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;

public class LogEntryControl extends ItemControl {
	public LogEntryControl(Activity activity, LogEntry entry, ItemAdapter adapter) {
		super(activity, entry, adapter);
	}

	@Override
	protected int getLayoutResId() {
		return LayoutRes.controlLogEntry;
	}

	@Override
	public void populateControl(Entity e) {
		bind((LogEntry) e);
	}
	
	/**
	 * populateControl delegates here, and each bind sets a new click listener that captures this
	 * entry.
	 */
	public void bind(final LogEntry logEntry){
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the message is shared, titled with the app name followed by Log.
				Util.shareText(context,"Sharing Log", Util.getAppName() + " Log", logEntry.getMessage());
			}
		});
		TextView tvDate = findViewById(MenuIds.textDate);
		TextView tvMessage = findViewById(MenuIds.textMessage);
		tvDate.setText(logEntry.getDate());
		tvMessage.setText(logEntry.getMessage());
	}
	
}
