package com.fenvolia.autoshare.intent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoshare.ActivityResultEvent;
import com.fenvolia.autoshare.LastReceivedActivityResult;
import com.fenvolia.autoshare.TaskerExample;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.TaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A result answers the activity result event configured for its request name, not another. */
@RunWith(RobolectricTestRunner.class)
public class IntentActivityResultTest {
    private static final String EDIT_EVENT = "net.dinglisch.android.tasker.ACTION_EDIT_EVENT";

    @Test
    public void aResultAnswersTheEventOfItsRequestName() throws Exception {
        Intent pick = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigActivityResult", EDIT_EVENT, null, "config_ActivityResultRequestName=PICK");
        Intent other = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigActivityResult", EDIT_EVENT, null, "config_ActivityResultRequestName=OTHER");
        LastReceivedActivityResult.setLastReceivedResult(RuntimeEnvironment.getApplication(), new ActivityResultEvent("PICK", Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://picked/1")).putExtra("count", 2)));

        Bundle answer = new Bundle();
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_SATISFIED, TaskerExample.query(pick, answer));
        Bundle vars = answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE);
        assertEquals("content://picked/1", vars.getString("%asdata"));
        assertEquals("2", vars.getString("%ascount"));
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_UNSATISFIED, TaskerExample.query(other, new Bundle()));
    }
}
