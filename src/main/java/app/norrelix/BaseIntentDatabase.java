/*
 * Shared SQLite helper for intentinfo.db that declares all three intent tables and passes writes
 * through a reset step. getTables builds intentinfo, intentextrainfo and intentcategoryinfo. The
 * last two carry a foreign key from intentinfoid to intentinfo.id. Their column lists come from
 * the static appendCreateColumns methods of the three subclasses, which also supply table names
 * and entity mapping. insert, update, deleteAll and deleteWhere each call
 * IntentInfos.resetAllIntentInfos() before delegating to StorageHelper. onUpgrade adds columns
 * that arrived in later schema versions.
 */
package app.norrelix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.common.entities.Entity;

import java.util.ArrayList;

import database.StorageHelper;
import app.share.ShareUtils;
import callbacks.Callback;

public abstract class BaseIntentDatabase extends StorageHelper {

    protected BaseIntentDatabase(Context context) {
        // All three subclasses open this same file at version 7, so the number has to match the
        // highest version handled in onUpgrade.
        super(context,"intentinfo.db",7);
    }

    @Override
    protected ArrayList getTables() {
        ArrayList result = new ArrayList<>();
        result.add(StorageHelper.createTable("intentinfo",new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                appendColumns(stringBuilder);
                // The schema is built from static methods, so whichever of the three singletons
                // calls getTables declares all three tables, not only its own.
                IntentInfoDatabase.appendCreateColumns(stringBuilder);
            }
        },hasIdColumn()));
        result.add(StorageHelper.createTableWithConstraints("intentextrainfo",new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                appendColumns(stringBuilder);
                IntentExtraDatabase.appendCreateColumns(stringBuilder);
            }
        }, new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                // The constraints callback runs separately from the column callback; here it adds
                // the link from intentinfoid to intentinfo.id.
                appendConstraints(stringBuilder);
                IntentExtraDatabase.appendForeignKeyClause(stringBuilder);
            }
        },hasIdColumn()));
        result.add(StorageHelper.createTableWithConstraints("intentcategoryinfo",new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                appendColumns(stringBuilder);
                IntentCategoryDatabase.appendCreateColumns(stringBuilder);
            }
        }, new Callback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                appendConstraints(stringBuilder);
                IntentCategoryDatabase.appendForeignKeyClause(stringBuilder);
            }
        },hasIdColumn()));

        return result;
    }

    /**
     * Subclass putValues and readValues call super.fillValues and super.fillEntity, which land on
     * these empty bodies, so no shared column is mapped at this level.
     */
    @Override
    protected void appendColumns(StringBuilder sb) {

    }

    @Override
    protected void fillValues(ContentValues values, Entity entity) {
    }

    @Override
    protected void fillEntity(Entity entity, Cursor cursor) {

    }

    /**
     * Every table declared above is created with an id column, because getTables passes this value
     * to each createTable call.
     */
    @Override
    protected boolean hasIdColumn() {
        return true;
    }

    @Override
    protected void onError(Context context, Throwable e) {
        ShareUtils.logError(context,e);
    }

    // Adds the columns introduced by each schema version when upgrading from an older one
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Calls run in ascending version order, and each one passes the column, its table, the
        // version that added it and oldVersion. The output column was added to intentextrainfo at
        // version 5 and to intentinfo at version 6; newVersion is not consulted.
        addColumnOnUpgrade(db,"app","intentinfo",3,oldVersion);
        addColumnOnUpgrade(db,"help","intentinfo",4,oldVersion);
        addColumnOnUpgrade(db,"output","intentextrainfo",5,oldVersion);
        addColumnOnUpgrade(db,"output","intentinfo",6,oldVersion);
        addColumnOnUpgrade(db,"defaultvalue","intentextrainfo",7,oldVersion);
    }

    @Override
    public void deleteAll() {
        // The reset runs before the database call, so it happens even if that call then fails.
        IntentInfos.resetAllIntentInfos();
        super.deleteAll();
    }

    @Override
    public void update(Entity entity) {
        IntentInfos.resetAllIntentInfos();
        super.update(entity);
    }

    @Override
    public void insert(Entity entity) {
        IntentInfos.resetAllIntentInfos();
        super.insert(entity);
    }

    @Override
    public void deleteWhere(String where) {
        IntentInfos.resetAllIntentInfos();
        super.deleteWhere(where);
    }
}
