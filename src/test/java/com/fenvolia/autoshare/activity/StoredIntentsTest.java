/*
 * Drives the stored-intent list screens the way a user does under Robolectric. Menu clicks open
 * input dialogs, answer() fills the latest one and presses OK, and longPress() fires context-menu
 * entries on the first list row; results are then read straight from the intent, extra and
 * category databases. Each test starts from empty databases through the @Before reset. Some steps
 * finish on background work, so the tests poll with short sleeps and looper idles, for a bounded
 * number of tries, instead of asserting at once. The import test covers pasted JSON and a picked
 * file, and a separate test imports from a URL served by a local HTTP server.
 */
package com.fenvolia.autoshare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfo;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.common.MenuIds;
import com.fenvolia.common.entities.Entity;
import com.fenvolia.log.LogDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.menu.BaseListActivity;
import app.norrelix.IntentCategoryDatabase;
import app.norrelix.IntentDatabases;
import app.norrelix.IntentExtraDatabase;
import app.norrelix.IntentInfoDatabase;

/** The stored-intent jobs, each run through its screen as a user does. */
@RunWith(RobolectricTestRunner.class)
public class StoredIntentsTest {
    /**
     * One stored intent with id MAIL, action SENDTO and a single String extra; the file import
     * strips the id field from this same text.
     */
    private static final String JSON = "{\"id\":\"MAIL\",\"name\":\"Mail\",\"action\":\"android.intent.action.SENDTO\","
            + "\"extras\":[{\"key\":\"android.intent.extra.SUBJECT\",\"name\":\"Subject\",\"type\":\"String\"}]}";

    @Before
    public void freshDatabases() throws Exception {
        // Clears all intent databases, so get(0) and row counts refer only to what this test adds.
        IntentDatabases.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the open input dialog and presses OK. */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the OK handler's posted work run, which may open the next dialog of a chain,
        // before the caller continues.
        idle();
    }

    private static ArrayList<?> rows(Context context) {
        return IntentInfoDatabase.getInstance(context).getAll();
    }

    /** Runs the long-press menu entry with this id on the screen's first row. */
    private static void longPress(BaseListActivity activity, int id) {
        // The menu info points at position 0, with a row view built fresh from the adapter, so the
        // screen must already have at least one row.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(
                activity.getListView().getAdapter().getView(0, null, activity.getListView()), 0, 0);
        // This subclass returns the prepared info, because onContextItemSelected reads the row
        // position from getMenuInfo.
        activity.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        });
        idle();
    }

    @Test
    public void addEditRenameExportDeleteAnIntent() throws Exception {
        ActivityIntentInfos activity = Robolectric.setupActivity(ActivityIntentInfos.class);
        shadowOf(activity).clickMenuItem(R.id.action_add_intentinfo);
        answer("Mail");
        // Dismisses the dialog still open after the name is given, so later getLatestAlertDialog
        // calls see the dialogs opened by the next steps.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertEquals("Mail", ((IntentInfo) rows(activity).get(0)).getName());

        // The two entries used next feed the action and the target checked below, one through a
        // text answer and one through a list choice, where item 1 is expected to store Service.
        longPress(activity, 3);
        answer("android.intent.action.SENDTO");
        longPress(activity, 6);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        IntentInfo stored = (IntentInfo) rows(activity).get(0);
        assertEquals("android.intent.action.SENDTO", stored.getAction());
        assertEquals("Service", stored.getTarget());

        // Renaming keeps the row at position 0, which the following export and delete still
        // address.
        longPress(activity, 885);
        answer("Mail 2");
        assertEquals("Mail 2", ((IntentInfo) rows(activity).get(0)).getName());
        longPress(activity, 10);
        // Export starts an activity whose EXTRA_TEXT holds JSON, and IntentInfo.fromJson turns
        // that JSON back into the stored action.
        Intent export = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.SENDTO", IntentInfo.fromJson(activity, export.getStringExtra(Intent.EXTRA_TEXT)).getAction());

        longPress(activity, 787);
        // Waits up to 500 tries of 20 ms, about ten seconds, for the confirmation dialog that
        // appears after background work.
        for (int i = 0; i < 500 && !ShadowAlertDialog.getLatestAlertDialog().isShowing(); i++) {
            Thread.sleep(20);
            idle();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion completes asynchronously, so the table is polled with the same bound before the
        // final empty check.
        for (int i = 0; i < 500 && !rows(activity).isEmpty(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(0, rows(activity).size());
    }

    @Test
    public void addAnExtraThroughTheWizardAndChangeItsKey() {
        // The intent's action string MAIL is the id of the parent stored intent, and the extras
        // queried below are filed under it.
        Activity activity = Robolectric.buildActivity(ActivityIntentExtraInfos.class, new Intent("MAIL")).setup().get();
        // The wizard asks for three texts, of which the second and third come back as description
        // and key, then offers a type list in which item 2 is expected to give StringList.
        shadowOf(activity).clickMenuItem(MenuIds.refresh);
        answer("Subject");
        answer("The mail's subject");
        answer("android.intent.extra.SUBJECT");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        IntentExtraInfo extra = IntentExtraDatabase.getInstance(activity).queryByIntentInfoId("MAIL").get(0);
        assertEquals("android.intent.extra.SUBJECT", extra.getKey());
        assertEquals("The mail's subject", extra.getDescription());
        assertEquals("StringList", extra.getType());

        // Editing the key must update the existing row in place, which the size check of one
        // confirms, rather than adding a second extra.
        longPress((BaseListActivity) activity, 2);
        answer("android.intent.extra.TITLE");
        assertEquals("android.intent.extra.TITLE", IntentExtraDatabase.getInstance(activity).queryByIntentInfoId("MAIL").get(0).getKey());
        assertEquals(1, IntentExtraDatabase.getInstance(activity).queryByIntentInfoId("MAIL").size());
    }

    @Test
    public void addACategoryAndChangeIt() {
        Activity activity = Robolectric.buildActivity(ActivityIntentCategoryInfos.class, new Intent("MAIL")).setup().get();
        // For categories the refresh menu asks for two texts, a name and then the category string.
        shadowOf(activity).clickMenuItem(MenuIds.refresh);
        answer("Browsable");
        answer("android.intent.category.BROWSABLE");
        IntentCategoryInfo category = IntentCategoryDatabase.getInstance(activity).queryByIntentInfoId("MAIL").get(0);
        assertEquals("Browsable", category.getName());

        // The long-press entry replaces the category string of the existing row.
        longPress((BaseListActivity) activity, 1);
        answer("android.intent.category.APP_EMAIL");
        assertEquals("android.intent.category.APP_EMAIL", IntentCategoryDatabase.getInstance(activity).queryByIntentInfoId("MAIL").get(0).getCategory());
    }

    @Test
    public void importPastedAndFromAFile() throws Exception {
        ActivityIntentInfos activity = Robolectric.setupActivity(ActivityIntentInfos.class);
        // The info dialog's negative button leads to paste input and its positive button to a file
        // picker, as the two halves of this test use them.
        shadowOf(activity).clickMenuItem(R.id.action_info);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        answer(JSON);
        assertEquals("Mail", ((IntentInfo) rows(activity).get(0)).getName());

        File file = File.createTempFile("intent", ".json");
        // With the id field removed, the count of two below shows the file import added a new row
        // next to MAIL.
        Files.write(file.toPath(), JSON.replace("\"id\":\"MAIL\",", "").getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).clickMenuItem(R.id.action_info);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Delivers the picker's result directly, with a file: Uri to the temp file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals(2, rows(activity).size());
        // The file's single Subject extra must survive the import, giving one extra info on the
        // second row.
        assertEquals(1, ((IntentInfo) rows(activity).get(1)).getExtraInfos().size());
    }

    @Test
    public void importFromAUrl() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/autoshare/intents/mail", exchange -> {
            byte[] body = JSON.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/autoshare/intents/mail";
            Activity activity = Robolectric.buildActivity(ActivityImportIntentFromURL.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create().get();
            // The import activity finishes itself after its download; it is polled for up to 1000
            // tries of 20 ms.
            for (int i = 0; i < 1000 && !activity.isFinishing(); i++) Thread.sleep(20);
            assertEquals("android.intent.action.SENDTO", ((IntentInfo) IntentInfoDatabase.getInstance(activity).getById("MAIL")).getAction());

            // No context is registered for this path, so the JDK server answers it with a 404, and
            // the import is expected to log an Error entry starting with Error downloading:.
            Robolectric.buildActivity(ActivityImportIntentFromURL.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url.replace("mail", "none")))).create();
            BooleanSupplier logged = () -> LogDatabase.getInstance(activity).getLogs().stream().anyMatch(entry -> "Error".equals(entry.getCategory()) && entry.getMessage().startsWith("Error downloading:"));
            for (int i = 0; i < 1000 && !logged.getAsBoolean(); i++) Thread.sleep(20);
            assertTrue(logged.getAsBoolean());
        } finally {
            // Stops the server even when an assertion fails, so its port and thread do not outlive
            // the test.
            server.stop(0);
        }
    }
}
