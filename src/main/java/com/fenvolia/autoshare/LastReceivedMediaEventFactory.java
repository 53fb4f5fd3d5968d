/*
 * Builds LastReceivedMediaEvent instances for the base factory, always passing true as the logging
 * flag.
 */
package com.fenvolia.autoshare;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdateFactory;

public class LastReceivedMediaEventFactory extends LastReceivedUpdateFactory<MediaEvent, LastReceivedMediaEvent> {

	@Override
	public LastReceivedMediaEvent instantiateLastUpdate(Context context, MediaEvent update) {
		return new LastReceivedMediaEvent(context, update, true);
	}

}
