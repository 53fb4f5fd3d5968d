/*
 * Wraps the latest MediaEvent. Storage and lookup go through a shared static
 * LastReceivedMediaEventFactory, and reads are keyed by the Tasker condition intent. Log lines go
 * to the media event log, and the config activity is ActivityConfigEventMedia.
 */
package com.fenvolia.autoshare;

import android.content.Context;

import com.fenvolia.autoshare.activity.ActivityConfigEventMedia;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;

public class LastReceivedMediaEvent extends LastReceivedUpdate<MediaEvent> {

	private static LastReceivedMediaEventFactory lastReceivedEvents = new LastReceivedMediaEventFactory();

	public static void setLastReceivedEvent(Context context, MediaEvent event) {
		lastReceivedEvents.setLastUpdate(context, event);
	}

	public static LastReceivedMediaEvent getLastReceivedEvent(
			IntentTaskerConditionPlugin taskerIntent) {
		return lastReceivedEvents.getLastUpdate(taskerIntent);
	}

	/**
	 * The constructor is protected so that LastReceivedMediaEventFactory, in the same package, can
	 * build instances.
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
