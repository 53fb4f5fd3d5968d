/*
 * Maps IntentCategoryInfo items to the intentcategoryinfo table, whose only own column,
 * intentinfoid, links each row to a parent row in intentinfo through a foreign key on its id.
 * IntentInfoDB.fillItem calls selectForIntentInfo to attach these rows to each intent it loads,
 * and deleteForIntentInfo passes the parent's id with the same column to deleteWithFilter and
 * returns its int result.
 */
package com.fenvolia.autoshare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.fenvolia.autoshare.intentinfo.IntentCategoryInfo;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfoControl;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfos;
import com.fenvolia.autoshare.intentinfo.IntentInfo;

public class IntentCategoryInfoDB extends BaseDB<IntentCategoryInfos, IntentCategoryInfo, IntentCategoryInfoControl> {


    protected static final String DICTIONARY_TABLE_NAME = "intentcategoryinfo";
    protected static final String COLUMN_INTENT_INFO_ID = "intentinfoid";
    private static IntentCategoryInfoDB instance;

    protected IntentCategoryInfoDB(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared helper; the method is synchronized so that concurrent first calls
     * don't build two, and the first caller's context is kept for every later call.
     */
    public static synchronized IntentCategoryInfoDB getHelper(Context context) {
        if (instance == null)
            instance = new IntentCategoryInfoDB(context);

        return instance;
    }


    /**
     * Runs after BaseDB's addSpecificColumns inside this table's CREATE statement.
     */
    protected static void addColumns(StringBuilder stringBuilder) {
        addTextColumn(stringBuilder, COLUMN_INTENT_INFO_ID);
    }

    @Override
    protected void fillContentValues(ContentValues values, IntentCategoryInfo item) {
        super.fillContentValues(values, item);
        values.put(COLUMN_INTENT_INFO_ID, item.getIntentInfoId());
    }

    @Override
    protected void fillItem(IntentCategoryInfo item, Cursor cursor) {
        super.fillItem(item, cursor);
        item.setIntentInfoId(cursor.getString(cursor.getColumnIndex(COLUMN_INTENT_INFO_ID)));
    }


    @Override
    protected String getTableName() {
        return DICTIONARY_TABLE_NAME;
    }

    @Override
    protected IntentCategoryInfos getEmptyItems() {
        return new IntentCategoryInfos();
    }

    @Override
    protected IntentCategoryInfo getEmptyItem() {
        return new IntentCategoryInfo();
    }

    /**
     * Called from BaseDB.getCreateTableStrings while it builds this table's CREATE statement,
     * after the instance's addForeignKeys.
     */
    protected static void addForeignKeysStatic(StringBuilder query) {
        addForeignKey(query, COLUMN_INTENT_INFO_ID, IntentInfoDB.DICTIONARY_TABLE_NAME, "id");
    }


    /**
     * Pairs the intentinfoid column with the parent's id as the filter for ItemDB's
     * selectWithFilter.
     */
    public IntentCategoryInfos selectForIntentInfo(String intentInfoId) {
        return selectWithFilter(new Pair<String, String>(COLUMN_INTENT_INFO_ID, intentInfoId));
    }

    public int deleteForIntentInfo(IntentInfo intentInfo) {
        return deleteWithFilter(new Pair<>(COLUMN_INTENT_INFO_ID, intentInfo.getId()));
    }
}
