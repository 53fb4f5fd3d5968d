/*
 * Robolectric test of ServiceAuth: once started, it runs in the foreground with a notification
 * titled "Authorization" and the text "Authorizing...".
 */
package com.fenvolia.retrofit.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceAuthTest {
    @Test
    public void runsInTheForegroundWhileAuthorizing() {
        // Flags 0 and start id 1; starting the command is what makes the service go to the
        // foreground.
        ServiceAuth service = Robolectric.buildService(ServiceAuth.class).create().startCommand(0, 1).get();

        // The notification last passed to startForeground.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Authorization", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Authorizing...", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
