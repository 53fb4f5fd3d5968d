package com.fenvolia.autoshare.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverMedia extends BroadcastReceiver 
{

	/**
	 * Every broadcast is ignored because the body is empty.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	
}
