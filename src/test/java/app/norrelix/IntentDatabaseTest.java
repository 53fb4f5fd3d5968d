/*
 * Checks the three intent databases through their singletons under Robolectric: an upgrade from a
 * version 2 file, storing and reading every field with a JSON round trip, and the cached intent
 * list after imports and deletes. Before each test, the singletons are closed and cleared, and the
 * cached list is reset. Each test then reaches the databases only through getInstance, so it opens
 * them afresh. The sample intent sets the app, the target and the output flag away from the values
 * an upgraded row reads back with.
 */
package app.norrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.fenvolia.autoshare.intentinfo.IntentCategoryInfo;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfos;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfos;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the stored-intent jobs rest on: schema, upgrade, JSON, cache. */
@RunWith(RobolectricTestRunner.class)
public class IntentDatabaseTest {
    /**
     * The Robolectric application; the database files the test writes by hand live under its
     * database path.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabases() throws Exception {
        // Without this, a singleton opened by the previous test would keep its helper and the
        // cached list, so the upgrade test would never see its hand-made file.
        IntentDatabases.reset();
    }

    private static IntentInfo sample() {
        IntentInfo info = new IntentInfo("ID1", "android.intent.action.VIEW", "Open", new IntentExtraInfos(new IntentExtraInfo[]{
                new IntentExtraInfo("ID1", "android.intent.extra.TEXT", "Text", "What to open", IntentInfos.TYPE_STRING)}),
                "text/plain", new IntentCategoryInfos(new IntentCategoryInfo[]{new IntentCategoryInfo("ID1", "android.intent.category.BROWSABLE")}));
        info.setApp("Browser");
        info.setTarget("Service");
        info.setOutput(true);
        return info;
    }

    @Test
    public void upgradeFromVersion2AddsTheNewColumnsAndKeepsRows() {
        // The test relies on this file name being the one the helper opens, so that it finds this
        // old schema rather than creating a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("intentinfo.db"), null);
        old.execSQL("CREATE TABLE intentinfo (id TEXT PRIMARY KEY, name TEXT, type TEXT, action TEXT, package TEXT, class TEXT, data TEXT, target TEXT)");
        old.execSQL("CREATE TABLE intentextrainfo (id TEXT PRIMARY KEY, name TEXT, intentinfoid TEXT, description TEXT, type TEXT, mimetype TEXT)");
        old.execSQL("CREATE TABLE intentcategoryinfo (id TEXT PRIMARY KEY, name TEXT, intentinfoid TEXT)");
        old.execSQL("INSERT INTO intentinfo (id, name, action) VALUES ('OLD', 'Old one', 'a.b.C')");
        old.execSQL("INSERT INTO intentextrainfo (id, name, intentinfoid, type) VALUES ('kOLD', 'K', 'OLD', 'String')");
        // A stored version of 2 makes SQLiteOpenHelper run its upgrade from 2 instead of its
        // create step when getInstance opens the file.
        old.setVersion(2);
        // Closed so that the helper is the only one with the file open.
        old.close();

        IntentInfo stored = (IntentInfo) IntentInfoDatabase.getInstance(context).getById("OLD");
        assertEquals("a.b.C", stored.getAction());
        // The old table has no app or output column, so these asserts expect the upgrade's
        // defaults: "AutoShare" and no output.
        assertEquals("AutoShare", stored.getApp());
        assertFalse(stored.hasOutput());
        assertEquals("k", stored.getExtraInfos().get(0).getKey());
        // Writing a full intent after the upgrade shows that the added columns take values, not
        // just that old rows still read.
        IntentInfoDatabase.getInstance(context).add(sample());
        assertTrue(((IntentInfo) IntentInfoDatabase.getInstance(context).getById("ID1")).hasOutput());
    }

    @Test
    public void freshSchemaStoresEveryFieldAndJsonRoundTrips() {
        IntentInfo info = sample();
        IntentInfoDatabase.getInstance(context).add(info);
        // Extras and categories are written through their own databases, and the stored intent's
        // lists are read back from them.
        for (IntentExtraInfo extra : info.getExtraInfos()) IntentExtraDatabase.getInstance(context).add(extra);
        for (IntentCategoryInfo category : info.getCategoryInfos()) IntentCategoryDatabase.getInstance(context).add(category);

        IntentInfo stored = (IntentInfo) IntentInfoDatabase.getInstance(context).getById("ID1");
        IntentInfo back = IntentInfo.fromJson(context, stored.toJson(context));
        // The row read from the database and its JSON copy must agree on every field.
        for (IntentInfo copy : new IntentInfo[]{stored, back}) {
            assertEquals("Browser", copy.getApp());
            assertEquals("Service", copy.getTarget());
            assertEquals("text/plain", copy.getMimetype());
            assertTrue(copy.hasOutput());
            assertEquals("android.intent.category.BROWSABLE", copy.getCategoryInfos().get(0).getCategory());
            assertEquals("android.intent.extra.TEXT", copy.getExtraInfos().get(0).getKey());
            assertEquals("What to open", copy.getExtraInfos().get(0).getDescription());
        }
        // JSON without a name yields null rather than an intent.
        assertNull(IntentInfo.fromJson(context, "{\"action\":\"no name\"}"));
    }

    @Test
    public void writesResetTheCachedListAndReimportReplacesChildren() {
        // The list size before any import, counting whatever entries it already holds.
        int builtIn = IntentInfos.getIntentInfos(context).size();
        String json = sample().toJson(context);
        IntentInfo.importIntent(context, json);
        // The same JSON imported twice adds one intent, not two, and leaves one extra and one
        // category, so a reimport replaces the earlier rows.
        IntentInfo.importIntent(context, json);
        assertEquals(builtIn + 1, IntentInfos.getIntentInfos(context).size());
        assertEquals(1, IntentExtraDatabase.getInstance(context).countByIntentInfo(sample()));
        assertEquals(1, IntentCategoryDatabase.getInstance(context).countByIntentInfo(sample()));

        // Deleting the intent must also drop its extras and categories, and the next read of the
        // list must miss it.
        IntentInfoDatabase.getInstance(context).deleteItem(sample());
        assertEquals(builtIn, IntentInfos.getIntentInfos(context).size());
        assertEquals(0, IntentExtraDatabase.getInstance(context).countByIntentInfo(sample()) + IntentCategoryDatabase.getInstance(context).countByIntentInfo(sample()));
    }
}
