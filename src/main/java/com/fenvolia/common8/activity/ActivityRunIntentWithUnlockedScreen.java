/*
 * Activity shown over the lock screen that sends the PendingIntent passed in its extras and then
 * closes itself. Work runs on a separate thread: if StartupFlags reports the screen is off and
 * wake-up is enabled, a ScreenWakeLock is held for two seconds before the intent is sent. The
 * activity then finishes, whether the intent was sent, missing or cancelled.
 */
package com.fenvolia.common8.activity;

import power.ScreenWakeLock;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.StartupFlags;
import com.fenvolia.common.StringRes;
import com.fenvolia.common.Util;

/**
 * Runs the PendingIntent from the extra "com.fenvolia.EXTRA_INTENT_TO_RUN" over the lock screen,
 * waking the screen first if needed, then finishes.
 */
public class ActivityRunIntentWithUnlockedScreen extends Activity {
	private void runPendingIntent() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		PendingIntent intentToRun = extras.getParcelable("com.fenvolia.EXTRA_INTENT_TO_RUN");
		// A missing extra sends nothing, but the thread still calls finish afterwards.
		if (intentToRun == null)
			return;
		try {
			intentToRun.send();
		} catch (PendingIntent.CanceledException e) {
			Util.showMessage(this, "Error running action: " + e.toString());
		}
	}

	static void launchIntentFrom(final ActivityRunIntentWithUnlockedScreen activity){
		activity.runPendingIntent();
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run on the UI thread before the background thread starts, so the window is already
		// flagged to show over the lock screen.
		Util.setShowOnLockScreen(this.getWindow());
		final Activity activity = this;
		Thread unlockThread = new Thread() {
			@Override
			public void run() {
				StartupFlags startupFlags = new StartupFlags(activity);
				// briefly wake the screen before running the intent
				if(!startupFlags.isScreenOn() && startupFlags.isWakeUpEnabled()) {
					ScreenWakeLock screenWakeLock = ScreenWakeLock.acquire(activity, ActivityRunIntentWithUnlockedScreen.this.getString(StringRes.wake_lock_title), ActivityRunIntentWithUnlockedScreen.this.getString(StringRes.wake_lock_text));
					// Keeps the wake lock held for 2000 ms so the screen is on before the intent
					// is sent.
					Util.sleep(2000);
					screenWakeLock.release();
				}
				launchIntentFrom(ActivityRunIntentWithUnlockedScreen.this);
				finish();
			};
		};
		// The two-second sleep runs on this thread rather than the UI thread.
		unlockThread.start();
	};
}
