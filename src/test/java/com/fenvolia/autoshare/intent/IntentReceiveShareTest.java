/*
 * Tests the share-receiving side in two ways. The first configures a received-share event with
 * text filter hello, sends text shares to ActivityReceiveShare, and checks which texts satisfy the
 * event and that a share is logged. The second turns on intercept mode and registers a notes app
 * that accepts text shares. It then checks that an intercepted share is kept as the current
 * update, and that a test share answers with the package and class it would reach. send() builds a
 * plain-text SEND intent, and share() creates the activity with that intent aimed at a named
 * class.
 */
package com.fenvolia.autoshare.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fenvolia.autoshare.TaskerExample;
import com.fenvolia.autoshare.activity.ActivityReceiveShareIntercept;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.TaskerPlugin;
import com.fenvolia.log.LogDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.share.ComponentShareUpdate;
import app.share.DefaultShareUpdate;
import app.share.ShareUtils;

/** A share to the app's share target answers the configured received share event. */
@RunWith(RobolectricTestRunner.class)
public class IntentReceiveShareTest {
    private static final String EDIT_EVENT = "net.dinglisch.android.tasker.ACTION_EDIT_EVENT";
    /**
     * The application context is read once per test instance and shared by the helpers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private Intent send(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    private Activity share(Intent intent, String target) {
        // Each call creates an ActivityReceiveShareIntercept under Robolectric; the chosen target
        // is recorded only as the intent's class name.
        return Robolectric.buildActivity(ActivityReceiveShareIntercept.class, intent.setClassName(context, target)).setup().get();
    }

    @Test
    public void aShareAnswersTheEventWhoseFilterItMatchesWithItsVariables() throws Exception {
        // The semicolon-separated key=value pairs become the saved bundle, with also_share_other
        // set to true next to the text filter.
        Intent hello = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigReceiveShareEvent", EDIT_EVENT, null, "pref_key_receive_share_text_filter=hello;pref_key_receive_share_text_also_share_other=true");
        // The text contains a percent sign, which the %astext variable must carry unchanged.
        share(send("hello 50% world"), "com.fenvolia.autoshare.activity.ActivityReceiveShare");
        Bundle answer = new Bundle();
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_SATISFIED, TaskerExample.query(hello, answer));
        assertEquals("hello 50% world", answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE).getString("%astext"));
        // The log message must show the command and then the text followed by a newline, and (?s)
        // lets .* cross lines; the log is polled for up to 500 tries of 10 ms.
        BooleanSupplier logged = () -> LogDatabase.getInstance(context).getLogs().stream().anyMatch(entry -> entry.getMessage().matches("(?s)New app.share.ShareUpdate: Command: .*Text: hello 50% world\\n.*"));
        for (int i = 0; i < 500 && !logged.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(logged.getAsBoolean());

        share(send("bye"), "com.fenvolia.autoshare.activity.ActivityReceiveShare");
        // A text without hello leaves the event unsatisfied, so the earlier match does not linger.
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_UNSATISFIED, TaskerExample.query(hello, new Bundle()));

        share(send("[hello] team"), "com.fenvolia.autoshare.activity.ActivityReceiveShare");
        // hello inside brackets still matches, so the filter does not need the text to start with
        // the word.
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_SATISFIED, TaskerExample.query(hello, new Bundle()));
    }

    @Test
    public void interceptKeepsTheSharedIntentAndTestInterceptNamesTheAppItWouldReach() {
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Share");
        // Registers an activity of another package for SEND of text/plain in the default category,
        // so a text share can resolve to it.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // text/plain is a well-formed type, so this only satisfies the checked exception.
            throw new AssertionError(e);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(notes, filter);

        // Intercept mode is switched on before the share arrives, as the flag check confirms.
        ShareUtils.startIntercept(context);
        assertTrue(ShareUtils.getInterceptFlag(context));
        share(send("intercepted"), ActivityReceiveShareIntercept.class.getName());
        // The intercepted share is read back from the DefaultShareUpdate singleton, with its text
        // and type.
        ComponentShareUpdate kept = (ComponentShareUpdate) DefaultShareUpdate.getInstance().getUpdate();
        assertEquals("intercepted", kept.getText());
        assertEquals("text/plain", kept.getType());

        // The notanintercept and receiver extras make this a test share, and the activity's result
        // intent names the package and class under pck and cls.
        Activity test = share(send("test").putExtra("notanintercept", true).putExtra("receiver", "Activity"), ActivityReceiveShareIntercept.class.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        assertEquals("com.example.notes", shadowOf(test).getResultIntent().getStringExtra("pck"));
        assertEquals("com.example.notes.Share", shadowOf(test).getResultIntent().getStringExtra("cls"));
    }
}
