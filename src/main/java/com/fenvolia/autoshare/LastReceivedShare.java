/*
 * Keeps the most recent Share in one static slot. setLastReceivedMessage replaces it with a new
 * wrapper whose log lines go to the received-share log.
 */
package com.fenvolia.autoshare;

import android.content.Context;

import com.fenvolia.autoshare.activity.ActivityConfigReceiveShare;
import com.fenvolia.autoshare.activity.ActivityConfigReceiveShareEvent;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common8.LastReceivedUpdate;

public class LastReceivedShare extends LastReceivedUpdate<Share> {

	private static LastReceivedShare lastReceivedMessage;

	@Override
	protected void insertLog(String result) {
		UtilAutoShare.insertLogReceivedShare(context, result);
	}

	public static LastReceivedShare getLastReceivedMessage() {
		return lastReceivedMessage;
	}

	public static void setLastReceivedMessage(Context context, Share message) {
		LastReceivedShare.lastReceivedMessage = new LastReceivedShare(
				context, message);
	}

	private LastReceivedShare(Context context, Share share) {
		super(context, share, true);
		// Each new wrapper calls IntentTaskerActionPlugin.RequestQuerySetOk for
		// ActivityConfigReceiveShareEvent right after the base constructor.
		IntentTaskerActionPlugin.RequestQuerySetOk(context,
				ActivityConfigReceiveShareEvent.class);
	}

	@Override
	protected Class<?> getActivityConfigClass() {
		return ActivityConfigReceiveShare.class;
	}

	@Override
	protected Share getEmptyUpdate() {
		// Supplies a blank Share with no text, subject, files or command set.
		return new Share(context);
	}

}
