/*
 * Maps IntentInfo entities onto the parent intentinfo table and attaches their children. Writing
 * stores the mimetype, action, package, class, data, target, app, help and an output flag. Reading
 * restores those values and then queries IntentExtraDatabase and IntentCategoryDatabase by the
 * intent's id, so every intent read costs two more queries. deleteItem removes an intent's extras
 * and categories before the intent row itself.
 */
package app.norrelix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.common.entities.Entity;

import database.StorageHelper;

public class IntentInfoDatabase extends BaseIntentDatabase {
    private static IntentInfoDatabase instance;

    protected IntentInfoDatabase(Context context) {
        super(context);
    }

    /**
     * Lazily created, synchronized singleton; the Context from the first call is kept, and
     * readValues later uses it to reach the child databases.
     */
    public static synchronized IntentInfoDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new IntentInfoDatabase(context);
        }

        return instance;
    }

    @Override
    protected IntentInfo newEntity() {
        return new IntentInfo();
    }

    @Override
    protected String getTableName() {
        return "intentinfo";
    }

    @Override
    protected IntentInfos newEntities() {
        return new IntentInfos();
    }

    /**
     * The type column holds the mimetype, as putValues and readValues show. The app, help and
     * output columns also reach older files through onUpgrade at versions 3, 4 and 6.
     */
    protected static void appendCreateColumns(StringBuilder sb) {
            StorageHelper.appendColumn(sb, "type");
            StorageHelper.appendColumn(sb, "action");
            StorageHelper.appendColumn(sb, "package");
            StorageHelper.appendColumn(sb, "class");
            StorageHelper.appendColumn(sb, "data");
            StorageHelper.appendColumn(sb, "target");
            StorageHelper.appendColumn(sb, "app");
            StorageHelper.appendColumn(sb, "help");
            StorageHelper.appendColumn(sb, "output");
    }

    /** Deletes the intent's extras and categories with it. */
    @Override
    public synchronized void deleteItem(Entity entity) {
        // Children are deleted first, so no extra or category row is left pointing at the id of a
        // removed intent.
        getWritableDatabase().delete("intentextrainfo", "intentinfoid = ?", new String[]{entity.getId()});
        getWritableDatabase().delete("intentcategoryinfo", "intentinfoid = ?", new String[]{entity.getId()});
        super.deleteItem(entity);
    }

    @Override
    protected void fillValues(ContentValues values, Entity entity) {
        putValues(values, (IntentInfo) entity);
    }

    @Override
    protected void fillEntity(Entity entity, Cursor cursor) {
        readValues((IntentInfo) entity, cursor);
    }

    protected void putValues(ContentValues values, IntentInfo t) {
        super.fillValues(values, t);
        values.put("type",t.getMimetype());
        values.put("action",t.getAction());
        values.put("package",t.getPck());
        values.put("class",t.getCls());
        values.put("data",t.getData());
        values.put("target",t.getTarget());
        values.put("app",t.getApp());
        values.put("help",t.getHelp());
        // The output flag is written as the text 1 or 0, and readValues turns only 1 into true.
        values.put("output",t.hasOutput()?"1":"0");
    }

    protected void readValues(IntentInfo t,Cursor cursor) {
        super.fillEntity(t,cursor);
        t.setMimetype(cursor.getString(cursor.getColumnIndex("type")));
        t.setAction(cursor.getString(cursor.getColumnIndex("action")));
        t.setPck(cursor.getString(cursor.getColumnIndex("package")));
        t.setCls(cursor.getString(cursor.getColumnIndex("class")));
        t.setData(cursor.getString(cursor.getColumnIndex("data")));
        t.setTarget(cursor.getString(cursor.getColumnIndex("target")));
        t.setApp(cursor.getString(cursor.getColumnIndex("app")));
        t.setHelp(cursor.getString(cursor.getColumnIndex("help")));
        // Children are fetched by t's id, so t must carry its id by this point; both lookups go
        // through the other two singletons on the same database file.
        t.setExtraInfos(IntentExtraDatabase.getInstance(context).queryByIntentInfoId(t.getId()));
        t.setCategoryInfos(IntentCategoryDatabase.getInstance(context).queryByIntentInfoId(t.getId()));
        t.setOutput("1".equals(cursor.getString(cursor.getColumnIndex("output"))));
    }
}
