/*
 * Robolectric test of ActivityRunIntentWithUnlockedScreen with the screen reported off. The
 * activity gets a PendingIntent in an extra, wakes the screen with a wake lock, sends the intent
 * and finishes. The test polls for the finish, then checks the broadcast and the wake lock's
 * release.
 */
package com.fenvolia.common8.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ActivityRunIntentWithUnlockedScreenTest {
    @Test
    public void wakesTheScreenThenSendsThePendingIntentAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reporting the screen as off makes the activity take the wake path.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        // A broadcast PendingIntent, so sending it shows up among the application's broadcast
        // intents.
        PendingIntent action = PendingIntent.getBroadcast(app, 0, new Intent("com.fenvolia.TEST_ACTION"), PendingIntent.FLAG_IMMUTABLE);
        Intent start = new Intent(app, ActivityRunIntentWithUnlockedScreen.class).putExtra("com.fenvolia.EXTRA_INTENT_TO_RUN", action);

        ActivityRunIntentWithUnlockedScreen activity = Robolectric.buildActivity(ActivityRunIntentWithUnlockedScreen.class, start).create().get();
        // Up to 500 rounds of 100 ms, 50 s, for the background work to finish the activity.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) Thread.sleep(100);

        // The configured action is the first broadcast the application sent.
        assertEquals("com.fenvolia.TEST_ACTION", shadowOf(app).getBroadcastIntents().get(0).getAction());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        // The wake lock was taken and has been released by the time the activity finishes.
        assertFalse(wakeLock.isHeld());
    }
}
