/*
 * Checks both directions of text processing. Creating ActivityProcessText with selected text makes
 * the event configured for that processor class satisfied with the text, while an event configured
 * for another class stays unsatisfied. Firing the process-text action then hands a new text back,
 * which is read as the result of that same waiting activity.
 */
package com.fenvolia.autoshare.intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fenvolia.autoshare.TaskerExample;
import com.fenvolia.autoshare.activity.ActivityProcessText;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.TaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Selected text answers the event of the processor it was sent to; the action hands the processed text back. */
@RunWith(RobolectricTestRunner.class)
public class IntentProcessTextTest {
    private static final String EDIT_EVENT = "net.dinglisch.android.tasker.ACTION_EDIT_EVENT";

    @Test
    public void textAnswersItsProcessorsEventAndTheActionReturnsTheProcessedText() throws Exception {
        String processor = "pref_key_process_text_selected_processor=";
        // The processor setting holds a fully qualified class name, here the activity that
        // receives the selected text.
        Intent mine = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigProcessText", EDIT_EVENT, null, processor + ActivityProcessText.class.getName());
        Intent another = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigProcessText", EDIT_EVENT, null, processor + "com.example.Other");
        // setClass targets the activity explicitly, and EXTRA_PROCESS_TEXT carries the selected
        // text hello.
        Activity waiting = Robolectric.buildActivity(ActivityProcessText.class, new Intent(Intent.ACTION_PROCESS_TEXT)
                .setClass(RuntimeEnvironment.getApplication(), ActivityProcessText.class).putExtra(Intent.EXTRA_PROCESS_TEXT, "hello")).setup().get();

        Bundle answer = new Bundle();
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_SATISFIED, TaskerExample.query(mine, answer));
        assertEquals("hello", answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE).getString("%astext"));
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_UNSATISFIED, TaskerExample.query(another, new Bundle()));

        Intent action = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigProcessTextAction", TaskerExample.EDIT_SETTING, null, "processed_text=HELLO");
        // fire returns the completion intent reported back to the host, and its result code is
        // checked against OK.
        Intent completion = TaskerExample.fire(action);
        assertEquals(TaskerPlugin.Setting.RESULT_CODE_OK, completion.getIntExtra(TaskerPlugin.Setting.EXTRA_RESULT_CODE, 0));
        // The result reaches the waiting activity through posted work, so the looper is drained
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());
        assertEquals("HELLO", shadowOf(waiting).getResultIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT));
    }
}
