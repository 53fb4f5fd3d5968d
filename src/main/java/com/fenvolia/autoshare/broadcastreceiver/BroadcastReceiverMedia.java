package com.fenvolia.autoshare.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.LastReceivedMediaEvent;
import com.fenvolia.autoshare.MediaEvent;

public class BroadcastReceiverMedia extends BroadcastReceiver 
{

	/**
	 * Each music broadcast becomes the last media event, which asks Tasker to query the event.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		LastReceivedMediaEvent.setLastReceivedEvent(context, new MediaEvent(intent));
	}
	
	
}
