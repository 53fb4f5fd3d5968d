/*
 * Configures the media event plugin and checks it is unsatisfied before any broadcast. It then
 * sends a music metadata broadcast to this app and expects the next query to be satisfied, with
 * the track and playing state as variables.
 */
package com.fenvolia.autoshare.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenvolia.autoshare.TaskerExample;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.TaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A music player's broadcast answers the media event; without one, the event does not fire. */
@RunWith(RobolectricTestRunner.class)
public class IntentEventMediaTest {
    @Test
    public void aMusicBroadcastAnswersTheMediaEventWithItsVariables() throws Exception {
        Intent media = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigEventMedia", "net.dinglisch.android.tasker.ACTION_EDIT_EVENT", null, "");
        // No broadcast has arrived yet, so the event has no data to answer with.
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_UNSATISFIED, TaskerExample.query(media, new Bundle()));

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.music.metachanged").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("artist", "Artist").putExtra("track", "Song").putExtra("playing", true));
        // Lets the app's receiver handle the broadcast on the main looper before the query.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle answer = new Bundle();
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_SATISFIED, TaskerExample.query(media, answer));
        Bundle vars = answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE);
        assertEquals("Song", vars.getString("%astrack"));
        // The boolean extra true comes back as the string "true", since the variables are strings.
        assertEquals("true", vars.getString("%asplaying"));
    }
}
