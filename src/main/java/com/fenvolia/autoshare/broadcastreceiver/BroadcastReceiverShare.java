/*
 * Plugs this app's FireIntentFactory into the shared fire receiver, building a new factory on each
 * request.
 */
package com.fenvolia.autoshare.broadcastreceiver;

import android.content.Context;

import com.fenvolia.common.tasker.BroadcastReceiverFire;

import intents.FireIntentFactory;

public class BroadcastReceiverShare extends BroadcastReceiverFire {

	@Override
	protected FireIntentFactory getIntentFactory(Context context) {
		return new FireIntentFactory(context);
	}
	
	
}
