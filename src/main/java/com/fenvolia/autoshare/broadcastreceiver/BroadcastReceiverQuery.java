/*
 * Plugs this app's QueryIntentFactory into the shared query receiver, building a new factory on
 * each request.
 */
package com.fenvolia.autoshare.broadcastreceiver;

import android.content.Context;

import intents.QueryIntentFactory;

public class BroadcastReceiverQuery extends com.fenvolia.common.tasker.BroadcastReceiverQuery
{

	@Override
	protected QueryIntentFactory getIntentFactory(Context context) {
		return new QueryIntentFactory(context);
	}

}
