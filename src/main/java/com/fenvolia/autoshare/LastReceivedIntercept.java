/*
 * Holds the most recent Intercept in one static slot. Each setLastReceivedMessage call replaces
 * the slot with a new wrapper built with logging enabled. Its log lines go to the intercept log.
 */
package com.fenvolia.autoshare;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdate;

public class LastReceivedIntercept extends LastReceivedUpdate<Intercept> {

	private static LastReceivedIntercept lastReceivedMessage;

	@Override
	protected void insertLog(String result) {
		UtilAutoShare.insertLogIntercept(context, result);
	}

	public static LastReceivedIntercept getLastReceivedMessage() {
		return lastReceivedMessage;
	}

	public static void setLastReceivedMessage(Context context, Intercept message) {
		LastReceivedIntercept.lastReceivedMessage = new LastReceivedIntercept(
				context, message);
	}

	private LastReceivedIntercept(Context context, Intercept share) {
		super(context, share, true);

	}

	@Override
	protected Class<?> getActivityConfigClass() {
		// No config activity is given for intercepts, so null is returned.
		return null;
	}

	@Override
	protected Intercept getEmptyUpdate() {
		return new Intercept(context);
	}

}
