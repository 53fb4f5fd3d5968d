package com.fenvolia.autoshare;

import android.content.Context;

import com.fenvolia.autoshare.activity.ActivityConfigEventMedia;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;

/**
 * Unlike shares and intercepts, events are kept through a factory and looked up by the Tasker
 * condition intent.
 */
public class LastReceivedMediaEvent extends LastReceivedUpdate<MediaEvent> {

	private static LastReceivedMediaEventFactory lastReceivedCommands = new LastReceivedMediaEventFactory();

	public static void setLastReceivedCommand(Context context, MediaEvent command) {
		lastReceivedCommands.setLastUpdate(context, command);
	}

	public static LastReceivedMediaEvent getLastReceivedCommand(
			IntentTaskerConditionPlugin taskerIntent) {
		return lastReceivedCommands.getLastUpdate(taskerIntent);
	}

	/**
	 * Protected so the factory can build instances; doLogs is passed straight through.
	 */
	protected LastReceivedMediaEvent(Context context,
			MediaEvent event, boolean doLogs) {
		super(context, event, doLogs);
	}

	@Override
	protected void insertLog(String result) {
		UtilAutoShare.insertLogMediaEvent(context, result);
	}

	@Override
	protected Class<?> getActivityConfigClass() {
		return ActivityConfigEventMedia.class;
	}

}
