/*
 * Maps IntentExtraInfo entities onto intentextrainfo. Each row belongs to an intent through
 * intentinfoid and stores a description, a type, a special MIME type, an output flag and a default
 * value. The singleton answers lookups and counts by parent intent id. IntentInfoDatabase calls
 * queryByIntentInfoId while reading each intent and deletes these rows before their parent.
 * putValues and readValues mirror each other and must cover the same columns as
 * appendCreateColumns.
 */
package app.norrelix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfos;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.common.entities.Entity;

import database.StorageHelper;

public class IntentExtraDatabase extends BaseIntentDatabase {
    private static IntentExtraDatabase instance;

    protected IntentExtraDatabase(Context context) {
        super(context);
    }

    /**
     * Same lazy, synchronized singleton as the other intent tables; the first Context passed in is
     * the one retained.
     */
    public static synchronized IntentExtraDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new IntentExtraDatabase(context);
        }

        return instance;
    }

    @Override
    protected String getTableName() {
        return "intentextrainfo";
    }

    @Override
    protected void fillValues(ContentValues values, Entity entity) {
        putValues(values, (IntentExtraInfo) entity);
    }

    @Override
    protected void fillEntity(Entity entity, Cursor cursor) {
        readValues((IntentExtraInfo) entity, cursor);
    }

    public IntentExtraInfos queryByIntentInfoId(String intentId) {
        return (IntentExtraInfos) query(new Pair<>("intentinfoid", intentId));
    }

    public int countByIntentInfo(IntentInfo intentInfo) {
        return count(new Pair<>("intentinfoid", intentInfo.getId()));
    }

    @Override
    protected IntentExtraInfo newEntity() {
        return new IntentExtraInfo();
    }

    @Override
    protected IntentExtraInfos newEntities() {
        return new IntentExtraInfos();
    }

    /**
     * Files created fresh get output and defaultvalue here, while older files gain them in
     * onUpgrade at versions 5 and 7.
     */
    protected static void appendCreateColumns(StringBuilder sb) {
        StorageHelper.appendColumn(sb,"intentinfoid");
        StorageHelper.appendColumn(sb,"description");
        StorageHelper.appendColumn(sb,"type");
        StorageHelper.appendColumn(sb,"mimetype");
        StorageHelper.appendColumn(sb,"output");
        StorageHelper.appendColumn(sb,"defaultvalue");
    }

    protected static void appendForeignKeyClause(StringBuilder sb) {
        StorageHelper.appendForeignKey(sb, "intentinfoid", "intentinfo", "id");
    }

    protected void putValues(ContentValues values, IntentExtraInfo t) {
        super.fillValues(values, t);
        values.put("intentinfoid",t.getIntentInfoId());
        values.put("description",t.getDescription());
        values.put("type",t.getType());
        // The mimetype column holds getSpecialMimeType, and readValues restores it through
        // setSpecialMimeType.
        values.put("mimetype",t.getSpecialMimeType());
        // Stored as the text 1 or 0; readValues treats only 1 as true, so null or any other value
        // reads back as false.
        values.put("output",t.isOutput()?"1":"0");
        values.put("defaultvalue",t.getDefaultValue());
    }

    protected void readValues(IntentExtraInfo t,Cursor cursor) {
        super.fillEntity(t,cursor);
        // Each column is located by name with getColumnIndex, so the order of columns in the
        // cursor does not matter.
        t.setIntentInfoId(cursor.getString(cursor.getColumnIndex("intentinfoid")));
        t.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        t.setType(cursor.getString(cursor.getColumnIndex("type")));
        t.setSpecialMimeType(cursor.getString(cursor.getColumnIndex("mimetype")));
        t.setOutput("1".equals(cursor.getString(cursor.getColumnIndex("output"))));
        t.setDefaultValue(cursor.getString(cursor.getColumnIndex("defaultvalue")));
    }

}
