/*
 * Exercises the command list screen through its dialogs: adding a command by name, an icon pick
 * and a default priority, then renaming it and deleting it. Each step is checked against
 * CommandDatabase. Saves finish asynchronously, so every check polls the main looper.
 */
package com.fenvolia.autoshare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.fenvolia.autoshare.commands.Command2;
import com.fenvolia.autoshare.commands.CommandDatabase;
import com.fenvolia.autoshare.commands.CommandList;
import com.fenvolia.common.entities.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** Commands are added (name, icon, priority), renamed and deleted on their screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCommandsTest {
    /**
     * Holds the dialog answered last, so the next answer waits for a different dialog object.
     */
    private AlertDialog answered;

    /**
     * Polls at most 1000 times with 10 ms sleeps, about 10 s, and then fails if the condition is
     * still false.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Types the text (null keeps the default) into the next dialog and presses its positive button. */
    private void answer(String text) throws InterruptedException {
        // Identity comparison: a dialog still showing from the previous step is skipped until a
        // new one appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != answered);
        answered = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = answered.findViewById(android.R.id.edit);
        if (text != null) edit.setText(text);
        answered.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted so the next step sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addRenameAndDeleteACommand() throws Exception {
        ActivityCommands screen = Robolectric.buildActivity(ActivityCommands.class).setup().get();
        CommandDatabase commands = CommandDatabase.getInstance(screen);

        screen.reloadItems();
        answer("Print");
        // After the name, the screen asks for an image through an activity for result; the test
        // feeds back a file URI as if one had been picked.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/print.png")));
        // Keeps the next dialog's default, which the assertions below show ends as priority 1.
        answer(null);
        waitFor(() -> commands.loadCommands().size() == 1);
        Command2 print = commands.loadCommands().get(0);
        assertEquals("Print", print.getName());
        assertEquals("file:///sdcard/print.png", print.getIcon());
        assertEquals("1", print.getPriority());

        // Selecting an existing command opens the dialog that takes its new name.
        screen.onItemSelected(print);
        answer("Send");
        CommandList renamed = commands.loadCommands();
        assertEquals(1, renamed.size());
        assertEquals("Send", renamed.get(0).getName());
        // The id stays Print after renaming, so only the name changes and the stored entry is the
        // same one.
        assertEquals("Print", renamed.get(0).getId());

        // deleteItemAsync is not public on the base list activity, so it is reached by reflection;
        // the dialog it opens is confirmed unchanged.
        Method delete = app.menu.BaseListActivity.class.getDeclaredMethod("deleteItemAsync", Entity.class);
        delete.setAccessible(true);
        delete.invoke(screen, renamed.get(0));
        answer(null);
        // Deletion is asynchronous, so the test waits until the database is empty.
        waitFor(() -> commands.loadCommands().isEmpty());
    }
}
