/*
 * Holds the latest activity result for the activity result event. setLastReceivedResult hands a
 * result to one shared factory, which wraps it in a new instance through instantiateLastUpdate.
 * getLastReceivedResult asks the same factory for the update belonging to a given condition
 * plug-in. Log entries are written under the "Activity Result" tag.
 */
package com.fenvolia.autoshare;

import android.content.Context;

import com.fenvolia.autoshare.activity.ActivityConfigActivityResult;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;
import com.fenvolia.common8.LastReceivedUpdateFactory;

/**
 * Activity results kept for the activity result event, each one asking Tasker to query it.
 */
public class LastReceivedActivityResult extends LastReceivedUpdate<ActivityResultEvent> {

	/**
	 * Static, so the setter and the getter both go through this single factory; storing and
	 * reading must share it.
	 */
	private static final LastReceivedUpdateFactory<ActivityResultEvent, LastReceivedActivityResult> results = new LastReceivedUpdateFactory<ActivityResultEvent, LastReceivedActivityResult>() {
		@Override
		public LastReceivedActivityResult instantiateLastUpdate(Context context, ActivityResultEvent update) {
			return new LastReceivedActivityResult(context, update);
		}
	};

	public static void setLastReceivedResult(Context context, ActivityResultEvent result) {
		results.setLastUpdate(context, result);
	}

	public static LastReceivedActivityResult getLastReceivedResult(IntentTaskerConditionPlugin taskerIntent) {
		return results.getLastUpdate(taskerIntent);
	}

	private LastReceivedActivityResult(Context context, ActivityResultEvent result) {
		super(context, result, true);
	}

	@Override
	protected void insertLog(String result) {
		UtilAutoShare.insertLog(context, result, false, "Activity Result");
	}

	@Override
	protected Class<?> getActivityConfigClass() {
		// The configuration screen class is handed to the base class for the event this update
		// belongs to.
		return ActivityConfigActivityResult.class;
	}
}
