/*
 * Drives the privacy-policy prompt end to end. It takes the start notification, sends its content
 * intent to the action receiver, and sets up the blank activity that receiver starts. That
 * activity shows an AlertDialog whose answers are then checked through RxGoogleAuthUtilKt's
 * answered and agreed flags. The waits poll the main looper because dialogs and flag changes
 * arrive after background work posts back.
 */
package com.fenvolia.autoshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.fenvolia.common8.BroadcastReceiverNotificationAction;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuthUtilKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The privacy-policy notification posted at start, tapped, and its dialog's three answers. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Same polling as AutoShareTest, about 25 s at most, but it fails the test if the condition
     * still does not hold at the end.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps the notification: the agreement runs in a blank activity, which shows the dialog. */
    private AlertDialog tapNotification() throws Exception {
        // get(0) throws if no notification appeared within the wait.
        Notification notification = AutoShareTest.waitForNotifications(app).get(0);
        new BroadcastReceiverNotificationAction().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        Intent blank = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityBlankRx.class.getName(), blank.getComponent().getClassName());
        // setup runs create, start and resume, and the dialog comes out of that start.
        Robolectric.buildActivity(ActivityBlankRx.class, blank).setup();
        return nextDialog(null);
    }

    /**
     * Waits for a showing dialog that is not the same object as previous; null accepts any showing
     * dialog. This is how the second dialog, opened after the neutral button, is told apart from
     * the first.
     */
    private static AlertDialog nextDialog(Dialog previous) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeing() throws Exception {
        tapNotification().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect is asynchronous, so the answered flag is awaited before agreement is
        // read.
        waitFor(RxGoogleAuthUtilKt::getAnsweredToPrivacyPolicy);
        assertTrue(RxGoogleAuthUtilKt.getAgreedToPrivacyPolicy());
    }

    @Test
    public void readingThePolicyThenNotAgreeing() throws Exception {
        AlertDialog dialog = tapNotification();
        // The neutral button starts the policy viewer and then shows the question again as a new
        // dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        dialog = nextDialog(dialog);
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertNotNull(policy);
        assertEquals("https://developer.example/privacy-policy-google-play-games/", policy.getDataString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Declining shows a toast, so the toast is the signal that the answer has been stored.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(RxGoogleAuthUtilKt.getAnsweredToPrivacyPolicy());
        assertFalse(RxGoogleAuthUtilKt.getAgreedToPrivacyPolicy());
    }
}
