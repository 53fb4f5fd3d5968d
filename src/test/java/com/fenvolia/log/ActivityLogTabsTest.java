/*
 * Robolectric tests of the log screen ActivityLogTabs and its database LogDatabase. Each test
 * clears the shared database, opens the screen, logs through the static helpers and waits for the
 * list to show the rows. Writes and screen updates happen off the test thread, so waitFor sleeps
 * and idles the main looper until a condition holds. The spinner lists the logged types and
 * filters the list, and menu items clear, toggle and copy the logs.
 */
package com.fenvolia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.ClipboardManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.common.MenuIds;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogTabsTest {
    /**
     * Set in openScreen before every test.
     */
    private Context context;
    private ActivityLogTabs activity;

    @Before
    public void openScreen() {
        context = RuntimeEnvironment.getApplication();
        // LogDatabase.getInstance gives one database for the whole application, so rows from an
        // earlier test are removed first.
        LogDatabase.getInstance(context).clear();
        // setup() runs create, start and resume, so the list and spinner exist.
        activity = Robolectric.buildActivity(ActivityLogTabs.class).setup().get();
    }

    /** Lets the job queue's threads and the main thread's events run until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s; idling delivers the updates posted to the main
        // thread.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never came true.
        assertTrue(condition.getAsBoolean());
    }

    private ListView list() {
        return activity.findViewById(MenuIds.listLogs);
    }

    private String shownMessage(int row) {
        // Has the adapter build the row view, so the row can be read without laying out the list.
        return ((TextView) list().getAdapter().getView(row, null, list()).findViewById(MenuIds.textMessage)).getText().toString();
    }

    private Spinner spinner() {
        return activity.findViewById(MenuIds.spinnerCategories);
    }

    @Test
    public void anEntryLoggedByTheAppShowsOnTheScreen() throws Exception {
        // insertLogShare logs under the type "Share", which the spinner then selects.
        UtilAutoShare.insertLogShare(context, "Shared a text");
        waitFor(() -> "Shared a text".equals(shownMessage(0)));
        assertEquals("Share", spinner().getSelectedItem());
    }

    @Test
    public void theSpinnerFiltersTheEntriesByType() throws Exception {
        ActivityLogTabs.logWithTag(context, "first", "Share");
        // the empty screen's spinner also holds one entry ("No Logs"), so wait for the row itself
        waitFor(() -> "first".equals(shownMessage(0)));
        ActivityLogTabs.logWithTag(context, "second", "Intent");
        // A second type adds a second spinner entry.
        waitFor(() -> spinner().getCount() == 2);
        // the type with the newest entry comes first
        assertEquals("Intent", spinner().getItemAtPosition(0));
        // Only the selected type's entry is listed, not both.
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("second", shownMessage(0));

        // Selecting the older type shows its single entry instead.
        spinner().setSelection(1);
        waitFor(() -> "first".equals(shownMessage(0)));
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void clearingEmptiesTheDatabaseAndTheScreen() throws Exception {
        ActivityLogTabs.logWithTag(context, "old", "Share");
        waitFor(() -> "old".equals(shownMessage(0)));

        // Clearing needs no confirmation: the test clicks no dialog button.
        shadowOf(activity).clickMenuItem(MenuIds.menuClearLogs);
        // An empty list still shows one placeholder row.
        waitFor(() -> "No Logs.".equals(shownMessage(0)));
        assertEquals(0, LogDatabase.getInstance(context).getLogs().size());
        // The spinner is disabled while there is nothing to filter.
        assertFalse(spinner().isEnabled());
    }

    @Test
    public void toggledOffNothingIsWritten() throws Exception {
        shadowOf(activity).clickMenuItem(MenuIds.menuToggleLogs);
        assertFalse(ActivityLogTabs.isLoggingEnabled(context));

        ActivityLogTabs.logWithTag(context, "not kept", "Share");
        ActivityLogTabs.logError(context, "not kept either");
        // There is no row to wait for, so a fixed pause gives any write time to land.
        Thread.sleep(300);
        assertEquals(0, LogDatabase.getInstance(context).getLogs().size());

        shadowOf(activity).clickMenuItem(MenuIds.menuToggleLogs);
        assertTrue(ActivityLogTabs.isLoggingEnabled(context));
        // a type-checked call stays off while its own preference is unset
        ActivityLogTabs.logLicensing(context, "verbose only");
        ActivityLogTabs.logError(context, "kept");
        waitFor(() -> "kept".equals(shownMessage(0)));
        // Only the error was stored; the licensing entry was dropped.
        assertEquals(1, LogDatabase.getInstance(context).getLogs().size());
    }

    @Test
    public void copyPutsTypeDateAndMessageOnTheClipboard() throws Exception {
        ActivityLogTabs.logWithTag(context, "copied line", "Share");
        waitFor(() -> "copied line".equals(shownMessage(0)));
        // The date as the database stores it, to find it in the copied text.
        String date = LogDatabase.getInstance(context).getLogs().get(0).getDate();

        shadowOf(activity).clickMenuItem(MenuIds.menuCopyLogs);
        // Confirms the copy dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        String copied = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
        // Each copied entry reads type, date and message joined by " - " and ends with a newline.
        assertTrue(copied, copied.contains("Share - " + date + " - copied line\n"));
        // The text begins with a header line of the app name and version.
        assertTrue(copied, copied.startsWith("AutoShare 1.0 (1)\n"));
    }
}
