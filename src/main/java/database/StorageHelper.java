package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import com.fenvolia.common.entities.Entity;

import java.util.ArrayList;
import java.util.UUID;

import callbacks.Callback;

/**
 * One table of Entity rows in an SQLite file. It writes the id and name columns itself; subclasses
 * add their columns (appendColumns, fillValues, fillEntity) and say how to build their items.
 * Values always travel as query parameters.
 */
public abstract class StorageHelper extends SQLiteOpenHelper {
    protected Context context;

    public StorageHelper(Context context, String name, int version) {
        super(context, name, null, version);
        this.context = context;
    }

    protected abstract String getTableName();

    protected abstract Entity newEntity();

    protected abstract ArrayList newEntities();

    protected void appendColumns(StringBuilder sb) {
    }

    protected void appendConstraints(StringBuilder sb) {
    }

    /** With an id column, name is a plain column; without one, name is the key. */
    protected boolean hasIdColumn() {
        return true;
    }

    /** With an id column, a new entity without an id takes its name as the id instead of a fresh one. */
    protected boolean useNameAsId() {
        return false;
    }

    protected void onError(Context context, Throwable e) {
    }

    /** The CREATE TABLE statements run by onCreate. */
    protected ArrayList getTables() {
        ArrayList result = new ArrayList<>();
        result.add(createTable(getTableName(), this::appendColumns, hasIdColumn()));
        return result;
    }

    public static String createTable(String table, Callback<StringBuilder> columns, boolean hasIdColumn) {
        return createTableWithConstraints(table, columns, null, hasIdColumn);
    }

    public static String createTableWithConstraints(String table, Callback<StringBuilder> columns, Callback<StringBuilder> constraints, boolean hasIdColumn) {
        StringBuilder sb = new StringBuilder("CREATE TABLE " + table + " (");
        sb.append(hasIdColumn ? "id TEXT PRIMARY KEY, name TEXT" : "name TEXT PRIMARY KEY");
        columns.run(sb);
        if (constraints != null) constraints.run(sb);
        return sb.append(")").toString();
    }

    public static void appendColumn(StringBuilder sb, String column) {
        sb.append(", ").append(column).append(" TEXT");
    }

    public static void appendForeignKey(StringBuilder sb, String column, String table, String tableColumn) {
        sb.append(", FOREIGN KEY(").append(column).append(") REFERENCES ").append(table).append("(").append(tableColumn).append(")");
    }

    /** Adds a TEXT column to a database older than the version that introduced it. */
    public static void addColumnOnUpgrade(SQLiteDatabase db, String column, String table, int versionAdded, int oldVersion) {
        if (oldVersion < versionAdded) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " TEXT");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Object sql : getTables()) {
            db.execSQL((String) sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Puts the subclass's columns; id and name are put by the caller. */
    protected void fillValues(ContentValues values, Entity entity) {
    }

    /** Reads the subclass's columns; id and name are read before. */
    protected void fillEntity(Entity entity, Cursor cursor) {
    }

    private ContentValues getValues(Entity entity) {
        ContentValues values = new ContentValues();
        if (hasIdColumn()) values.put("id", entity.getId());
        values.put("name", entity.getName());
        fillValues(values, entity);
        return values;
    }

    private String keyColumn() {
        return hasIdColumn() ? "id" : "name";
    }

    private String keyOf(Entity entity) {
        return hasIdColumn() ? entity.getId() : entity.getName();
    }

    private ArrayList select(String where, String[] args) {
        ArrayList result = newEntities();
        try (Cursor cursor = getReadableDatabase().query(getTableName(), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                Entity entity = newEntity();
                if (hasIdColumn()) entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                fillEntity(entity, cursor);
                result.add(entity);
            }
        } catch (Exception e) {
            onError(context, e);
        }
        return result;
    }

    /** Rows whose column (first) equals the value (second). */
    public ArrayList query(Pair<String, String> filter) {
        return select(filter.first + " = ?", new String[]{filter.second});
    }

    public int count(Pair<String, String> filter) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), getTableName(), filter.first + " = ?", new String[]{filter.second});
    }

    public int count() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), getTableName());
    }

    public Entity getById(String id) {
        if (id == null) return null;
        ArrayList found = query(new Pair<>(keyColumn(), id));
        return found.isEmpty() ? null : (Entity) found.get(0);
    }

    public ArrayList getAll() {
        return select(null, null);
    }

    /** Inserts a new row, giving the entity a fresh id when it has none. */
    public void add(Entity entity) {
        if (hasIdColumn() && entity.getId() == null) {
            entity.setId(useNameAsId() ? entity.getName() : UUID.randomUUID().toString());
        }
        insert(entity);
    }

    public void insert(Entity entity) {
        try {
            getWritableDatabase().insertOrThrow(getTableName(), null, getValues(entity));
        } catch (Exception e) {
            onError(context, e);
        }
    }

    public void update(Entity entity) {
        try {
            getWritableDatabase().update(getTableName(), getValues(entity), keyColumn() + " = ?", new String[]{keyOf(entity)});
        } catch (Exception e) {
            onError(context, e);
        }
    }

    /** Updates the row when the entity is stored, else adds it. */
    public void saveItem(Entity entity) {
        if (getById(keyOf(entity)) != null) {
            update(entity);
        } else {
            add(entity);
        }
    }

    private String[] whereArgs;

    /** Goes through deleteWhere, so subclasses see every delete there; the key travels as a parameter. */
    public synchronized void deleteItem(Entity entity) {
        whereArgs = new String[]{keyOf(entity)};
        try {
            deleteWhere(keyColumn() + " = ?");
        } finally {
            whereArgs = null;
        }
    }

    /** Deletes the row with this key. */
    public void delete(String id) {
        getWritableDatabase().delete(getTableName(), keyColumn() + " = ?", new String[]{id});
    }

    /** Adds a column of the given type to an existing table. */
    public static void addColumn(SQLiteDatabase db, String column, String table, String type) {
        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
    }

    public synchronized void deleteWhere(String where) {
        getWritableDatabase().delete(getTableName(), where, whereArgs);
    }

    public void deleteAll() {
        deleteWhere(null);
    }
}
