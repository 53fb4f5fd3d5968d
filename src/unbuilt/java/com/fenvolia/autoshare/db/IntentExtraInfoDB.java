/*
 * Maps IntentExtraInfo items to the intentextrainfo table, with one row per extra of a parent
 * intentinfo row referenced by intentinfoid. fillContentValues and fillItem convert each field to
 * and from a text column, and the output flag is stored as "1" or "0". IntentInfoDB.fillItem reads
 * these rows through selectForIntentInfo. BaseDB.onUpgrade passes the two version constants to
 * onUpgradeNewTextColumn for the output and defaultvalue columns.
 */
package com.fenvolia.autoshare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfoControl;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfos;
import com.fenvolia.autoshare.intentinfo.IntentInfo;

public class IntentExtraInfoDB extends BaseDB<IntentExtraInfos, IntentExtraInfo, IntentExtraInfoControl> {
    /**
     * Database versions in which the output and defaultvalue columns first appeared;
     * BaseDB.DATABASE_VERSION is 7 to match the later of the two.
     */
    public static final int DB_VERSION_ADDED_OUTPUT = 5;
    public static final int DB_VERSION_ADDED_DEFAULT_VALUE = 7;


    protected static final String DICTIONARY_TABLE_NAME = "intentextrainfo";
    protected static final String COLUMN_INTENT_INFO_ID = "intentinfoid";
    protected static final String COLUMN_DESCRIPTION = "description";
    protected static final String COLUMN_TYPE = "type";
    protected static final String COLUMN_MIMETYPE = "mimetype";
    protected static final String COLUMN_OUTPUT = "output";
    protected static final String COLUMN_DEFAULT_VALUE = "defaultvalue";
    private static IntentExtraInfoDB instance;

    protected IntentExtraInfoDB(Context context) {
        super(context);
    }

    /**
     * Same lazy singleton as the other helpers: the first caller's context is kept for every later
     * call.
     */
    public static synchronized IntentExtraInfoDB getHelper(Context context) {
        if (instance == null)
            instance = new IntentExtraInfoDB(context);

        return instance;
    }


    /**
     * Every column is TEXT, including the boolean output flag; these columns follow those from
     * BaseDB's addSpecificColumns in the same CREATE statement.
     */
    protected static void addColumns(StringBuilder stringBuilder) {
        addTextColumn(stringBuilder, COLUMN_INTENT_INFO_ID);
        addTextColumn(stringBuilder, COLUMN_DESCRIPTION);
        addTextColumn(stringBuilder, COLUMN_TYPE);
        addTextColumn(stringBuilder, COLUMN_MIMETYPE);
        addTextColumn(stringBuilder, COLUMN_OUTPUT);
        addTextColumn(stringBuilder, COLUMN_DEFAULT_VALUE);
    }

    @Override
    protected String getTableName() {
        return DICTIONARY_TABLE_NAME;
    }

    @Override
    protected IntentExtraInfos getEmptyItems() {
        return new IntentExtraInfos();
    }

    @Override
    protected IntentExtraInfo getEmptyItem() {
        return new IntentExtraInfo();
    }


    @Override
    protected void fillContentValues(ContentValues values, IntentExtraInfo item) {
        super.fillContentValues(values, item);
        values.put(COLUMN_INTENT_INFO_ID, item.getIntentInfoId());
        values.put(COLUMN_DESCRIPTION, item.getDescription());
        values.put(COLUMN_TYPE, item.getType());
        // The special MIME type field is stored in the column named mimetype.
        values.put(COLUMN_MIMETYPE, item.getSpecialMimeType());
        // Stored as text so that it fits the TEXT column; fillItem reads it back by comparing it
        // with "1".
        values.put(COLUMN_OUTPUT, item.isOutput() ? "1" : "0");
        values.put(COLUMN_DEFAULT_VALUE, item.getDefaultValue());
    }

    @Override
    protected void fillItem(IntentExtraInfo item, Cursor cursor) {
        super.fillItem(item, cursor);
        item.setIntentInfoId(cursor.getString(cursor.getColumnIndex(COLUMN_INTENT_INFO_ID)));
        item.setDescription(cursor.getString(cursor.getColumnIndex(COLUMN_DESCRIPTION)));
        item.setType(cursor.getString(cursor.getColumnIndex(COLUMN_TYPE)));
        item.setSpecialMimeType(cursor.getString(cursor.getColumnIndex(COLUMN_MIMETYPE)));
        // Any value other than "1", including null, reads as false.
        item.setOutput("1".equals(cursor.getString(cursor.getColumnIndex(COLUMN_OUTPUT))));
        item.setDefaultValue(cursor.getString(cursor.getColumnIndex(COLUMN_DEFAULT_VALUE)));
    }

    protected static void addForeignKeysStatic(StringBuilder query) {
        addForeignKey(query, COLUMN_INTENT_INFO_ID, IntentInfoDB.DICTIONARY_TABLE_NAME, "id");
    }


    /**
     * Pairs intentinfoid with the given id as the filter for ItemDB's selectWithFilter;
     * IntentInfoDB.fillItem passes the id of each intent it loads.
     */
    public IntentExtraInfos selectForIntentInfo(String intentInfoId) {
        return selectWithFilter(new Pair<String, String>(COLUMN_INTENT_INFO_ID, intentInfoId));
    }

    public int deleteForIntentInfo(IntentInfo intentInfo) {
        return deleteWithFilter(new Pair<>(COLUMN_INTENT_INFO_ID, intentInfo.getId()));
    }
}
