/*
 * Configuration screen for the media event. It uses the config_media_event layout and builds
 * IntentEventMedia objects either empty or from a received Intent. MediaEvent is reported as the
 * class linked to last updates. The ad and validity settings match the base class's own values.
 */
package com.fenvolia.autoshare.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoshare.MediaEvent;
import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.intent.IntentEventMedia;

public class ActivityConfigEventMedia extends ActivityConfigAutoShareBase<IntentEventMedia> {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.config_media_event;
	}

	@Override
	protected boolean shouldCloseAfterAds() {
		return false;
	}

	@Override
	protected boolean shouldFinishWithTaskerIntentAfterAds() {
		return false;
	}

	@Override
	protected boolean isResultValid(IntentEventMedia result) {
		return true;
	}

	@Override
	protected IntentEventMedia instantiateTaskerIntent() {
		// Unlike the activity-result screen, this passes the activity itself as the context.
		return new IntentEventMedia(this);
	}

	@Override
	protected IntentEventMedia instantiateTaskerIntent(Intent intent) {
		return new IntentEventMedia(this, intent);
	}

	@Override
	protected Class<?> getLastUpdateClass() {
		return MediaEvent.class;
	}
}
