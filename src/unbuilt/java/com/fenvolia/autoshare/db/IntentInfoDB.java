/*
 * Maps IntentInfo items to the intentinfo table, the parent of the extra and category tables,
 * whose intentinfoid columns reference its id. Each field is stored in its own text column.
 * Reading a row also loads that intent's extras and categories through the other two helpers, so
 * each loaded intent costs two further selects. The version constants record when the app, help
 * and output columns were added and are passed to onUpgradeNewTextColumn in BaseDB.onUpgrade.
 */
package com.fenvolia.autoshare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfoControl;
import com.fenvolia.autoshare.intentinfo.IntentInfos;

public class IntentInfoDB extends BaseDB<IntentInfos, IntentInfo, IntentInfoControl> {
    public static final String DICTIONARY_TABLE_NAME = "intentinfo";
    private static final String COLUMN_CLASS = "class";
    private static final String COLUMN_TARGET = "target";
    private static final String COLUMN_PACKAGE = "package";
    private static final String COLUMN_ACTION = "action";
    private static final String COLUMN_DATA = "data";
    /**
     * The mimetype field is kept in a column named "type", the same name the extra table uses for
     * its own type field.
     */
    private static final String COLUMN_MIMETYPE = "type";
    public static final String COLUMN_APP = "app";
    public static final String COLUMN_HELP = "help";
    protected static final String COLUMN_OUTPUT = "output";
    protected static final int DB_VERSION_ADDED_APP = 3;
    protected static final int DB_VERSION_ADDED_HELP = 4;
    protected static final int DB_VERSION_ADDED_OUTPUT = 6;
    private static IntentInfoDB instance;

    protected IntentInfoDB(Context context) {
        super(context);
    }

    /**
     * Lazily creates one shared helper under synchronization; the context from the first call is
     * the one kept.
     */
    public static synchronized IntentInfoDB getHelper(Context context) {
        if (instance == null)
            instance = new IntentInfoDB(context);

        return instance;
    }


    /**
     * The order here only sets the column order in the CREATE statement; fillItem looks each
     * column up by name.
     */
    protected static void addColumns(StringBuilder stringBuilder) {
        addTextColumn(stringBuilder, COLUMN_MIMETYPE);
        addTextColumn(stringBuilder, COLUMN_ACTION);
        addTextColumn(stringBuilder, COLUMN_PACKAGE);
        addTextColumn(stringBuilder, COLUMN_CLASS);
        addTextColumn(stringBuilder, COLUMN_DATA);
        addTextColumn(stringBuilder, COLUMN_TARGET);
        addTextColumn(stringBuilder, COLUMN_APP);
        addTextColumn(stringBuilder, COLUMN_HELP);
        addTextColumn(stringBuilder, COLUMN_OUTPUT);
    }

    @Override
    protected String getTableName() {
        return DICTIONARY_TABLE_NAME;
    }

    @Override
    protected IntentInfos getEmptyItems() {
        return new IntentInfos();
    }

    @Override
    protected IntentInfo getEmptyItem() {
        return new IntentInfo();
    }


    @Override
    protected void fillContentValues(ContentValues values, IntentInfo item) {
        super.fillContentValues(values, item);
        values.put(COLUMN_MIMETYPE, item.getMimetype());
        values.put(COLUMN_ACTION, item.getAction());
        values.put(COLUMN_PACKAGE, item.getPck());
        values.put(COLUMN_CLASS, item.getCls());
        values.put(COLUMN_DATA, item.getData());
        values.put(COLUMN_TARGET, item.getTarget());
        values.put(COLUMN_APP, item.getApp());
        values.put(COLUMN_HELP, item.getHelp());
        // Written as "1" or "0" text; fillItem turns anything but "1" back into false.
        values.put(COLUMN_OUTPUT, item.hasOutput() ? "1" : "0");
    }

    @Override
    protected void fillItem(IntentInfo item, Cursor cursor) {
        super.fillItem(item, cursor);
        item.setMimetype(cursor.getString(cursor.getColumnIndex(COLUMN_MIMETYPE)));
        item.setAction(cursor.getString(cursor.getColumnIndex(COLUMN_ACTION)));
        item.setPck(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE)));
        item.setCls(cursor.getString(cursor.getColumnIndex(COLUMN_CLASS)));
        item.setData(cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
        item.setTarget(cursor.getString(cursor.getColumnIndex(COLUMN_TARGET)));
        item.setApp(cursor.getString(cursor.getColumnIndex(COLUMN_APP)));
        item.setHelp(cursor.getString(cursor.getColumnIndex(COLUMN_HELP)));
        // The child lists are selected by item.getId(), so the id must already be set when
        // fillItem runs, because the super call here sets no fields. Each child helper is fetched
        // with this helper's context, which only matters when that helper does not exist yet.
        item.setExtraInfos(IntentExtraInfoDB.getHelper(context).selectForIntentInfo(item.getId()));
        item.setCategoryInfos(IntentCategoryInfoDB.getHelper(context).selectForIntentInfo(item.getId()));
        item.setOutput("1".equals(cursor.getString(cursor.getColumnIndex(COLUMN_OUTPUT))));
    }
}
