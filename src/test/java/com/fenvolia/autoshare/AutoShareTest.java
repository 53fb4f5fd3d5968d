/*
 * Checks app start: creating the Application posts exactly one notification asking for agreement
 * to the privacy policy. Handing that notification's delete intent to the action receiver records
 * the agreement. waitForNotifications is also used by PrivacyPolicyTest.
 */
package com.fenvolia.autoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.fenvolia.common8.BroadcastReceiverNotificationAction;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuthUtilKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start: the Application asks, by notification, to agree to the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class AutoShareTest {
    /**
     * Polls at most 1250 times, idling the main looper and sleeping 20 ms each time, so it gives
     * up after roughly 25 s. It returns whatever is posted by then, possibly an empty list, and
     * leaves the checks to the caller.
     */
    static List<Notification> waitForNotifications(Context context) throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 1250 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void startPostsThePrivacyPolicyNotificationAndDismissingItAgrees() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The runner creates the manifest's Application class, so this confirms the real app start
        // ran rather than a default Application.
        assertTrue(app instanceof AutoShare);
        List<Notification> posted = waitForNotifications(app);
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Agree to Privacy Policy", notification.extras.getString(Notification.EXTRA_TITLE));

        // The delete intent is what fires when the notification is dismissed; its saved intent is
        // passed straight to the receiver, so dismissing counts as agreeing.
        new BroadcastReceiverNotificationAction().onReceive(app, shadowOf(notification.deleteIntent).getSavedIntent());
        assertTrue(RxGoogleAuthUtilKt.getAgreedToPrivacyPolicy());
    }
}
