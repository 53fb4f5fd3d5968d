/*
 * Maps IntentCategoryInfo entities onto the intentcategoryinfo table, whose only own column,
 * intentinfoid, ties each category to its parent intent. A lazily created singleton serves lookups
 * and counts by that parent id. IntentInfoDatabase uses queryByIntentInfoId to attach categories
 * when it reads an intent, and it deletes the matching rows before removing the intent.
 */
package app.norrelix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.fenvolia.autoshare.intentinfo.IntentCategoryInfo;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfos;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.common.entities.Entity;

import database.StorageHelper;

public class IntentCategoryDatabase extends BaseIntentDatabase {
    private static IntentCategoryDatabase instance;

    protected IntentCategoryDatabase(Context context) {
        super(context);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the Context from the
     * first call is the one kept, and later ones are ignored.
     */
    public static synchronized IntentCategoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new IntentCategoryDatabase(context);
        }

        return instance;
    }

    @Override
    protected String getTableName() {
        return "intentcategoryinfo";
    }

    @Override
    protected void fillValues(ContentValues values, Entity entity) {
        putValues(values, (IntentCategoryInfo) entity);
    }

    @Override
    protected void fillEntity(Entity entity, Cursor cursor) {
        readValues((IntentCategoryInfo) entity, cursor);
    }

    /**
     * The cast relies on query returning the IntentCategoryInfos collection that newEntities
     * creates.
     */
    public IntentCategoryInfos queryByIntentInfoId(String intentId) {
        return (IntentCategoryInfos) query(new Pair<>("intentinfoid", intentId));
    }

    public int countByIntentInfo(IntentInfo intentInfo) {
        // intentInfo must be non-null, since its id is read directly; the count covers only rows
        // whose intentinfoid equals that id.
        return count(new Pair<>("intentinfoid", intentInfo.getId()));
    }

    @Override
    protected IntentCategoryInfo newEntity() {
        return new IntentCategoryInfo();
    }

    @Override
    protected IntentCategoryInfos newEntities() {
        return new IntentCategoryInfos();
    }

    /**
     * Static so that BaseIntentDatabase.getTables can emit this table's columns from any of the
     * three subclasses.
     */
    protected static void appendCreateColumns(StringBuilder sb) {
        StorageHelper.appendColumn(sb,"intentinfoid");
    }

    protected static void appendForeignKeyClause(StringBuilder sb) {
        StorageHelper.appendForeignKey(sb, "intentinfoid", "intentinfo", "id");
    }

    /**
     * super.fillValues runs first, then the parent id is added under the same column name that
     * readValues reads back.
     */
    protected void putValues(ContentValues values, IntentCategoryInfo t) {
        super.fillValues(values, t);
        values.put("intentinfoid",t.getIntentInfoId());
    }

    protected void readValues(IntentCategoryInfo t,Cursor cursor) {
        super.fillEntity(t,cursor);
        t.setIntentInfoId(cursor.getString(cursor.getColumnIndex("intentinfoid")));
    }

}
