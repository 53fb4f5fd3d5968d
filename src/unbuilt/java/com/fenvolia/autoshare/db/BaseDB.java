/*
 * Shared base for the three helpers, which all open one SQLite file, intentinfo.db at version 7,
 * so each of them creates the same three tables and applies the same column upgrades. Subclasses
 * supply the table name, the empty item factories and the per-column mapping in fillItem and
 * fillContentValues, and they call the empty versions here through super. Each insert, update and
 * delete through these overrides first calls IntentInfos.resetAllIntentInfos and then the ItemDB
 * write. selectWithName filters rows in memory rather than in SQL.
 */
package com.fenvolia.autoshare.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import callbacks.Callback;
import com.fenvolia.common.control.ArrayListAdapterControl;
import com.fenvolia.common.entities.ArrayListAdapterItem;
import com.fenvolia.common8.db.ItemDB;

import java.util.ArrayList;

public abstract class BaseDB<TArrayList extends ArrayList<TItem>, TItem extends ArrayListAdapterItem<TArrayList, TItem, TControl>, TControl extends ArrayListAdapterControl<TItem, TArrayList, TControl>> extends ItemDB<TArrayList, TItem, TControl> {
    /**
     * Equals the highest DB_VERSION_ADDED_* value used in onUpgrade, which is 7 for the extra
     * table's defaultvalue column; onUpgrade only runs when this number rises above the stored
     * one, so a new column needs a higher value here.
     */
    public static final int DATABASE_VERSION = 7;
    public static final String DATABASE_NAME = "intentinfo.db";


    protected static final String COLUMN_NAME = "name";

    protected BaseDB(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    protected void fillItem(TItem item, Cursor cursor) {
    }

    @Override
    protected void fillContentValues(ContentValues values, TItem item) {
    }

    @Override
    protected boolean includeNameColumn() {
        return true;
    }

    @Override
    protected void notifyException(Context context, Throwable e) {
        UtilAutoShare.notifyException(context, e);
    }

    @Override
    protected void addSpecificColumns(StringBuilder stringBuilder) {
    }

    /**
     * Returns the same three CREATE statements whichever subclass calls it, in the order
     * intentinfo, intentextrainfo, intentcategoryinfo; the last two also get foreign keys from
     * intentinfoid to intentinfo.id. addSpecificColumns is called on this instance inside every
     * callback, so an override would add its columns to all three tables.
     */
    @Override
    protected ArrayList<String> getCreateTableStrings() {
        ArrayList<String> createChangeTableStrings = new ArrayList<>();


        createChangeTableStrings.add(getCreateTableString(IntentInfoDB.DICTIONARY_TABLE_NAME, new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                addSpecificColumns(stringBuilder);
                IntentInfoDB.addColumns(stringBuilder);
            }
        }, includeNameColumn()));


        createChangeTableStrings.add(getCreateTableString(IntentExtraInfoDB.DICTIONARY_TABLE_NAME, new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                addSpecificColumns(stringBuilder);
                IntentExtraInfoDB.addColumns(stringBuilder);
            }
        }, new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                addForeignKeys(stringBuilder);
                IntentExtraInfoDB.addForeignKeysStatic(stringBuilder);
            }
        }, includeNameColumn()));

        createChangeTableStrings.add(getCreateTableString(IntentCategoryInfoDB.DICTIONARY_TABLE_NAME, new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                addSpecificColumns(stringBuilder);
                IntentCategoryInfoDB.addColumns(stringBuilder);
            }
        }, new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                addForeignKeys(stringBuilder);
                IntentCategoryInfoDB.addForeignKeysStatic(stringBuilder);
            }
        }, includeNameColumn()));

        return createChangeTableStrings;
    }

    /**
     * Each call passes one text column, its table and the version the column first appeared in,
     * together with oldVersion. For example, a database stored at version 4 already has app (3)
     * and help (4), while the extra output (5), intent output (6) and defaultvalue (7) columns
     * came later.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        onUpgradeNewTextColumn(sqLiteDatabase, IntentInfoDB.COLUMN_APP, IntentInfoDB.DICTIONARY_TABLE_NAME, IntentInfoDB.DB_VERSION_ADDED_APP, oldVersion);
        onUpgradeNewTextColumn(sqLiteDatabase, IntentInfoDB.COLUMN_HELP, IntentInfoDB.DICTIONARY_TABLE_NAME, IntentInfoDB.DB_VERSION_ADDED_HELP, oldVersion);
        onUpgradeNewTextColumn(sqLiteDatabase, IntentExtraInfoDB.COLUMN_OUTPUT, IntentExtraInfoDB.DICTIONARY_TABLE_NAME, IntentExtraInfoDB.DB_VERSION_ADDED_OUTPUT, oldVersion);
        onUpgradeNewTextColumn(sqLiteDatabase, IntentInfoDB.COLUMN_OUTPUT, IntentInfoDB.DICTIONARY_TABLE_NAME, IntentInfoDB.DB_VERSION_ADDED_OUTPUT, oldVersion);
        onUpgradeNewTextColumn(sqLiteDatabase, IntentExtraInfoDB.COLUMN_DEFAULT_VALUE, IntentExtraInfoDB.DICTIONARY_TABLE_NAME, IntentExtraInfoDB.DB_VERSION_ADDED_DEFAULT_VALUE, oldVersion);
    }

    /**
     * Loads every row with selectAll, then keeps the items whose name contains the argument as a
     * case-sensitive substring. An empty string keeps every item, and a null argument or a row
     * with a null name throws NullPointerException.
     */
    public TArrayList selectWithName(String name) {
        TArrayList allItems = selectAll();
        TArrayList itemsSelected = getEmptyItems();
        for (TItem item : allItems) {
            if (item.getName().contains(name)) {
                itemsSelected.add(item);
            }
        }
        return itemsSelected;
    }

    /**
     * Each single-item write through any of the three helpers calls
     * IntentInfos.resetAllIntentInfos before ItemDB's version; insert and delete below follow the
     * same order.
     */
    @Override
    public void update(TItem item) {
        IntentInfos.resetAllIntentInfos();
        super.update(item);
    }

    @Override
    public void insert(TItem item) {
        IntentInfos.resetAllIntentInfos();
        super.insert(item);
    }

    @Override
    public void delete(String id) {
        IntentInfos.resetAllIntentInfos();
        super.delete(id);
    }
}
