/*
 * Follows an intercepted intent from broadcast to storage. The source package is listed as
 * monitored, BroadcastReceiverXposedIntent receives the intent's JSON with that package, and a
 * notification tagged with the intent id is expected. The notification's content PendingIntent is
 * unwrapped and used to create ActivityImportIntent, after which the intent database holds the
 * imported action. Databases are reset first, so the lookup by id finds only this import.
 */
package com.fenvolia.autoshare.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.activity.ActivityImportIntent;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.common.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.norrelix.IntentDatabases;
import app.norrelix.IntentInfoDatabase;

/** An intercepted intent becomes a notification; touching it stores the intent. */
@RunWith(RobolectricTestRunner.class)
public class XposedIntentNotificationTest {
    @Before
    public void freshDatabases() throws Exception {
        IntentDatabases.reset();
    }

    @Test
    public void interceptedIntentIsNotifiedAndImportedWhenTouched() {
        Application context = RuntimeEnvironment.getApplication();
        // Puts the sending package in the monitored set; the package extra below must match it.
        SharedPrefsHelper.setStringSet(context, context.getString(R.string.settings_apps_to_monitor), Collections.singleton("com.example.mail"));
        Intent intercepted = new Intent("com.fenvolia.autoshare.action.INTERCEPTED_INTENT")
                .putExtra("com.fenvolia.autoshare.extra.INTERCEPTED_INTENT_EXTRA", "{\"id\":\"MAIL\",\"name\":\"Mail\",\"action\":\"android.intent.action.SENDTO\"}")
                .putExtra("com.fenvolia.autoshare.extra.EXTRA_INTERCEPTED_INTENT_PACKAGE", "com.example.mail");
        new BroadcastReceiverXposedIntent().onReceive(context, intercepted);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag, which is the intent's id MAIL from the JSON, and
        // notification id 0.
        Notification notification = shadowOf(manager).getNotification("MAIL", 0);
        // The saved intent is what a touch would launch, so creating the activity with it plays
        // the touch.
        Intent touched = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityImportIntent.class.getName(), touched.getComponent().getClassName());
        Robolectric.buildActivity(ActivityImportIntent.class, touched).create();
        assertEquals("android.intent.action.SENDTO", ((IntentInfo) IntentInfoDatabase.getInstance(context).getById("MAIL")).getAction());
    }
}
