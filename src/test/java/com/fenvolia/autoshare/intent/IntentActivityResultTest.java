/*
 * Runs a share action whose stored intent has output through its full path, then checks which
 * result event it answers. Firing the action starts a blank host activity; the host starts the
 * PICK intent for a result, and the test delivers that result by hand. The event configured with
 * request name Pick is then expected to be satisfied with data and extras as variables, while the
 * one configured with Other stays unsatisfied. Each hop completes on later looper turns or
 * background work, so every step is polled.
 */
package com.fenvolia.autoshare.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.fenvolia.autoshare.TaskerExample;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.common.tasker.BroadcastReceiverFire;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.TaskerPlugin;
import com.fenvolia.reactive.ActivityBlankRx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The result of a share action's intent with output answers the event of its request name, not another. */
@RunWith(RobolectricTestRunner.class)
public class IntentActivityResultTest {
    /**
     * Action string Tasker sends when an event plugin's settings are edited;
     * TaskerExample.configure uses it to build event configurations.
     */
    private static final String EDIT_EVENT = "net.dinglisch.android.tasker.ACTION_EDIT_EVENT";

    @Test
    public void aShareActionsResultAnswersTheEventOfItsRequestName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // hasOutput marks this stored intent as one whose result is read back, and appname Test is
        // the value share_app selects.
        IntentInfo.importIntent(app, "{id:'PICK',name:'Pick',appname:'Test',action:'android.intent.action.PICK',hasOutput:true}");
        Intent pick = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigActivityResult", EDIT_EVENT, null, "config_ActivityResultRequestName=Pick");
        Intent other = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigActivityResult", EDIT_EVENT, null, "config_ActivityResultRequestName=Other");
        // The share configuration names the app and the stored intent id PICK.
        Intent share = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigShare", TaskerExample.EDIT_SETTING, null, "share_app=Test;share_intent=PICK");

        // setPackage limits the fire broadcast to this app's own receiver.
        app.sendBroadcast(new Intent(BroadcastReceiverFire.ACTION_FIRE_SETTING).setPackage(app.getPackageName()).putExtra(TaskerExample.EXTRA_BUNDLE, share.getBundleExtra(TaskerExample.EXTRA_BUNDLE)));
        Intent blank = null;
        // Polls the looper, up to 1000 rounds with 20 ms sleeps, until the fire handler has
        // started the host activity.
        for (int i = 0; i < 1000 && blank == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            blank = shadowOf(app).getNextStartedActivity();
            if (blank == null) Thread.sleep(20);
        }
        Activity host = Robolectric.buildActivity(ActivityBlankRx.class, blank).setup().get();
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 1000 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(host).getNextStartedActivityForResult();
            if (started == null) Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The data Uri and the integer extra count 2 are later expected as %asdata and %ascount,
        // with the number turned into the string "2".
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")).putExtra("count", 2));

        Bundle answer = new Bundle();
        // Queries repeatedly until the event reports satisfied, since recording the result may
        // finish after receiveResult returns; answer collects the variables.
        for (int i = 0; i < 1000 && TaskerExample.query(pick, answer) != BroadcastReceiverQuery.RESULT_CONDITION_SATISFIED; i++) Thread.sleep(20);
        Bundle vars = answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE);
        assertTrue(vars != null);
        assertEquals("content://picked/1", vars.getString("%asdata"));
        assertEquals("2", vars.getString("%ascount"));
        // A different request name must not match, so the same result does not answer another
        // event.
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_UNSATISFIED, TaskerExample.query(other, new Bundle()));
    }
}
