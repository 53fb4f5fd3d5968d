/*
 * Checks that a share sent through a command's direct-share target is reported by a condition
 * filtered on that command. A command named Print is stored, the service's first chooser target is
 * taken, and a condition is configured with the command filter set to Print. A share carrying the
 * target's component and extras satisfies the query and sets %ascommand. A later plain share
 * leaves the same query unsatisfied.
 */
package com.fenvolia.autoshare;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;

import com.fenvolia.autoshare.commands.Command2;
import com.fenvolia.autoshare.commands.CommandDatabase;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.TaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A share through a command's direct-share target answers the state filtered on that command. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCommandTargetsTest {
    @Test
    public void aShareThroughACommandsTargetCarriesTheCommand() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The command must exist before targets are requested; otherwise the list could be empty
        // and get(0) would throw.
        CommandDatabase.getInstance(context).insertCommand(new Command2(context).withName("Print"));
        ChooserTarget target = Robolectric.setupService(ServiceCommandTargets.class).onGetChooserTargets(null, null).get(0);
        // Opens the receive-share screen as a condition editor with no saved bundle and sets only
        // the command-filter preference; the returned result intent carries the bundle that each
        // query sends.
        Intent print = TaskerExample.configure("com.fenvolia.autoshare.activity.ActivityConfigReceiveShare", TaskerExample.EDIT_CONDITION, null, "pref_key_receive_share_command_filter=Print");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");

        // The target's component and extras are merged into a copy of the share and turned into an
        // intent URI, because deliver parses URIs and then either starts the matching app activity
        // or broadcasts.
        TaskerExample.deliver(new Intent(share).setComponent(target.getComponentName()).putExtras(target.getIntentExtras()).toUri(Intent.URI_INTENT_SCHEME));
        Bundle answer = new Bundle();
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_SATISFIED, TaskerExample.query(print, answer));
        // The answer's variables bundle holds the command name of the share that matched.
        assertEquals("Print", answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE).getString("%ascommand"));

        // The original share has no target extras, so after it the Print filter is no longer met.
        TaskerExample.deliver(share.toUri(Intent.URI_INTENT_SCHEME));
        assertEquals(BroadcastReceiverQuery.RESULT_CONDITION_UNSATISFIED, TaskerExample.query(print, new Bundle()));
    }
}
