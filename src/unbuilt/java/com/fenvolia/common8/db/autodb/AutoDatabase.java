/*
 * Generic SQLite store for one model class. Reflection over fields carrying AutoDbColumn,
 * including those inherited from AutoIdItem superclasses, builds the table schema, fills
 * ContentValues on writes and fills fresh items from cursors on reads. The database file and the
 * table are both named after the model's simple class name, and the version comes from its
 * AutoDbTable annotation. Subclasses supply empty items and lists; the column list and the id
 * column are computed once and then cached. Backup copies the raw database file, and restore hands
 * this class's validate, count and close steps to AutoDbBackup.
 */
package com.fenvolia.common8.db.autodb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.CollectionUtils;
import com.fenvolia.common.FilePathResolver;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersions;
import com.fenvolia.file.IFileWrapper;

import files.FileWrappers;
import functional.ViewHolderKey;
import storage.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.UUID;

public abstract class AutoDatabase extends SQLiteOpenHelper {
	public static final int LIMIT_ALL = -1;
	/**
	 * Lock used only by select, so lookups by id run one at a time.
	 */
	private Object sync = new Object();
	/**
	 * Built lazily by getColumnFields and then reused.
	 */
	private ColumnFieldList columnFields;

	private class ColumnFieldList extends ArrayList<ColumnField> {

	}
    @SuppressWarnings("rawtypes")
	private Class<Object> modelClass;
    /**
     * Wraps each annotated declared field, using IdColumnField when IsId is set, then appends the
     * columns of the superclass if that class is AutoIdItem or a subtype of it. For a model
     * extending AutoIdItem, its own columns come first and the inherited id column comes last.
     */
    private ColumnFieldList collectColumnFields(Class modelClass){
    	Field[] fields = modelClass.getDeclaredFields();
		ColumnFieldList columnFields = new ColumnFieldList();
		for (Field field : fields) {
			AutoDbColumn column = field.getAnnotation(AutoDbColumn.class);
			if (column == null)
				continue;

			if (column.IsId())
				columnFields.add(new IdColumnField(field, column));
			else
				columnFields.add(new ColumnField(field, column));
		}

		Class<AutoIdItem> superClassType = AutoIdItem.class;
		Class superClass = modelClass.getSuperclass();
		// Superclasses that are not AutoIdItem subtypes contribute no columns, and recursion stops
		// at them.
		if (superClassType.isAssignableFrom(superClass))
			columnFields.addAll(collectColumnFields(superClass));

		return columnFields;
    }

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public AutoDatabase(Class modelClass) {
		// The model class must carry AutoDbTable, since its Version is read here to give the
		// helper its schema version.
		super(AppContextHolder.getContext(), simpleNameOf(modelClass), null, ((AutoDbTable)modelClass.getAnnotation(AutoDbTable.class)).Version());
		this.modelClass = modelClass;
		this.context = AppContextHolder.getContext();
	}

	/**
	 * Goes through the id column's getStringValue, so an item without an id may receive a
	 * generated UUID as a side effect.
	 */
	private String idOf(Object item) {
		return getIdField().getStringValue(item);
	}
		
	
	private ColumnField idField = null;

	/**
	 * Caches the first column whose annotation has IsId set. If there is none, NoIdFieldException
	 * is passed to Util.handleException and null is returned.
	 */
	private IdColumnField getIdField() {
		if (idField == null)
			idField = (ColumnField) CollectionUtils.findFirst(getContext(), getColumnFields(), new ViewHolderKey<ColumnField, Boolean>() {

				@Override
				public Boolean call(ColumnField item) {
					return item.annotation.IsId();
				}
			});

		if (idField == null)
			Util.handleException(getContext(), new NoIdFieldException());

		return (IdColumnField) idField;
	}

	private Context context;

	public Context getContext() {
		if (context == null)
			context = AppContextHolder.getContext();
		return context;
	}

	private String getTableName() {
		return modelClass.getSimpleName();
	}

	/**
	 * Closes the cursor and then the database, swallowing any error so that cleanup never throws.
	 */
	private void closeQuietly(Cursor c, SQLiteDatabase db) {
		if (c != null)
			try {
				c.close();
			} catch (Throwable ignore) {

			}
		if (db != null)
			try {
				db.close();
			} catch (Throwable ignore) {

			}
	}

	protected Gson getGson() {
		return GsonHolder.getGson();
	}
	

	/**
	 * Uses the same simple class name that the constructor passes to SQLiteOpenHelper, so this is
	 * the live database file.
	 */
	private IFileWrapper getDatabaseFile(){
		return FileWrappers.fromFile(context, context.getDatabasePath(simpleNameOf(modelClass)));
	}


	/**
	 * Restore writes a copy of the live database here before overwriting it, and copies it back if
	 * the restore fails.
	 */
	private IFileWrapper getCacheBackupFile(){
		return FileWrappers.fromFile(context, new File(context.getCacheDir(), simpleNameOf(modelClass)));
	}


	/**
	 * A null name falls back to the simple class name; the file is placed in the folder from
	 * FilePathResolver.getAppFolder.
	 */
	private IFileWrapper getBackupFile(String fileName) {
		if (fileName == null)
			fileName = simpleNameOf(modelClass);
		File folderToUse = FilePathResolver.getAppFolder(context);
		return FileWrappers.fromFile(context, new File(folderToUse, fileName));
	}

	/**
	 * Synchronized so that concurrent first calls build the column list only once.
	 */
	private synchronized ColumnFieldList getColumnFields() {
		if (columnFields == null)
			columnFields = collectColumnFields(modelClass);

		return columnFields;
	}

	/**
	 * Links one reflected field to its annotation and converts its value to and from ContentValues
	 * and cursor columns.
	 */
	private class ColumnField {
		public Field field;
		public AutoDbColumn annotation;

		public ColumnField(Field field, AutoDbColumn annotation) {
			this.field = field;
			this.annotation = annotation;
		}

		/**
		 * Only the boxed String, Integer, Boolean and Long types are stored directly, and a
		 * String[] is stored as Gson JSON. Every other type, including a primitive int field
		 * (int.class does not equal Integer.class), goes through Gson; an int 5 is stored as the
		 * text "5".
		 */
		public void putValue(ContentValues values, Object item) {
			Class<?> fieldClass = field.getType();
			String columnName = getColumnName();
			if (fieldClass.equals(String.class))
				values.put(columnName, getStringValue(item));
			else if (fieldClass.equals(Integer.class))
				values.put(columnName, getIntegerValue(item));
			else if (fieldClass.equals(Boolean.class))
				values.put(columnName, getBooleanValue(item));
			else if (fieldClass.equals(Long.class))
				values.put(columnName, getLongValue(item));
			else if (fieldClass.equals(String[].class))
				values.put(columnName, getStringArrayJson(item));
			else {
				Object rawValue = getRawValue(item, fieldClass);
				values.put(columnName, getGson().toJson(rawValue));
			}
		}

		/**
		 * A SQL NULL returns early, leaving the field as getEmptyItem set it. Each branch mirrors
		 * putValue, so JSON columns are parsed back into the field's declared type with Gson.
		 */
		public void readValue(Object item, Cursor cursor) {
			Object value;
			Class<?> fieldClass = field.getType();
			int columnIndex = cursor.getColumnIndex(getColumnName());
			if (cursor.isNull(columnIndex))
				return;
			if(fieldClass.equals(String.class))
				value = cursor.getString(columnIndex);
			else if(fieldClass.equals(Integer.class))
				value = cursor.getInt(columnIndex);
			else if(fieldClass.equals(Boolean.class))
				value = cursor.getInt(columnIndex) == 1;
			else if(fieldClass.equals(Long.class))
				value = cursor.getLong(columnIndex);
			else if (fieldClass.equals(String[].class)) {
				String jsonString = cursor.getString(columnIndex);
				value = getGson().fromJson(jsonString, String[].class);
			} else {
				String jsonString = cursor.getString(columnIndex);
				value = getGson().fromJson(jsonString, fieldClass);
			}
			try {
				if (!field.isAccessible())
					field.setAccessible(true);
				field.set(item, value);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Util.handleException(getContext(), e);
			}
		}

		public Boolean getBooleanValue(Object item) {
			return (Boolean) getRawValue(item, Boolean.class);
		}

		public Integer getIntegerValue(Object item) {
			return (Integer) getRawValue(item, Integer.class);
		}

		public Long getLongValue(Object item) {
			return (Long) getRawValue(item, Long.class);
		}

		/**
		 * An empty Name, which is the default, means the Java field name is used as the column
		 * name.
		 */
		public String getColumnName() {
			if (annotation.Name().equals(""))
				return field.getName();
			return annotation.Name();
		}

		public String getStringValue(Object item) {
			return (String) getRawValue(item, String.class);
		}

		public String getStringArrayJson(Object item) {
			String[] array = (String[]) getRawValue(item, String[].class);
			return getGson().toJson(array);
		}
		


		/**
		 * Integer, Boolean and Long map to NUMBER; String, String[] and all JSON-stored types map
		 * to TEXT, matching how putValue writes them.
		 */
		public String getSqlType() {
			Class<?> fieldClass = field.getType();
			if (fieldClass.equals(String.class))
				return "TEXT";
			else if (fieldClass.equals(Integer.class))
				return "NUMBER";
			else if (fieldClass.equals(Boolean.class))
				return "NUMBER";
			else if (fieldClass.equals(Long.class))
				return "NUMBER";
			else if (fieldClass.equals(String[].class)) {
				return "TEXT";
			} else {
				return "TEXT";
			}
		}

		/**
		 * Makes the field accessible if needed and returns its current value. On
		 * IllegalAccessException the error is reported and null is returned.
		 */
		public Object getRawValue(Object item, Class<?> classExpected) {
			try {
				if (!field.isAccessible())
					field.setAccessible(true);
				Object value = field.get(item);

				return value;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Util.handleException(getContext(), e);
			}
			return null;

		}

	}

	/**
	 * Static so that the constructor can call it in its super(...) arguments, before the instance
	 * exists.
	 */
	private static String simpleNameOf(Class<?> item) {
		return item.getSimpleName();
	}

	@SuppressWarnings({ "rawtypes" })
	private class IdColumnField extends ColumnField {
		public IdColumnField(Field field, AutoDbColumn annotation) {
			super(field, annotation);

		}

		// A null id with AutoGenerateId (the default) gets a new random UUID, stored on the item so
		// later calls return the same value.
		@Override
		public String getStringValue(Object item) {
			String id = super.getStringValue(item);
			if (id == null && annotation.AutoGenerateId()) {
				id = UUID.randomUUID().toString();
				try {
					field.set(item, id);
				} catch (IllegalAccessException e) {
					Util.handleException(getContext(), e);
				}
			}
			return id;
		}

	}

	/**
	 * For a class Note with columns title (String) and id (String), this produces "CREATE TABLE
	 * Note (title TEXT ,id TEXT);". No key or uniqueness constraint is declared.
	 */
	private String buildCreateTableSql() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ").append(getTableName());
		sb.append(" (");
		int columnNumber = 0;
		for (ColumnField columnField : getColumnFields()) {
			if (columnNumber > 0) {
				sb.append(" ,");
			}
			sb.append(columnField.getColumnName());
			sb.append(" ").append(columnField.getSqlType());
			columnNumber++;
		}

		sb.append(");");
		return sb.toString();
	}

	@Override
	public void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
		// Without write-ahead logging, committed data stays in the single database file that
		// backup and restore copy.
		if(AndroidVersions.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)){
			db.disableWriteAheadLogging();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(buildCreateTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each column's Version and the old database version go to
		// StorageHelper.addColumnIfNeeded. A "duplicate column name" error means the column
		// already exists, so it is only logged; any other SQLite error stops the upgrade.
		for (ColumnField columnField : getColumnFields()) {
			try{
				StorageHelper.addColumnIfNeeded(db, columnField.getColumnName(), getTableName(), columnField.annotation.Version(), oldVersion, columnField.getSqlType());
			}
			catch(SQLiteException ex){
				String message = ex.getMessage();
				if(message != null && message.contains("duplicate column name"))
					Log.v("AUTODB", ex.toString());
				else
					throw ex;
			}
		}
	}

	/**
	 * Closing and then reopening makes the helper open the file currently on disk, such as a
	 * backup just copied in. Reading every row then shows whether the data can be queried; any
	 * SQLiteException makes the result false.
	 */
	public Boolean isValid() {
		ArrayList<Object> items = getEmptyItems();
		SQLiteDatabase database = getReadableDatabase();
		if(database != null){
			database.close();
		}
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = null;
		try {
			c = db.query(true, getTableName(), null, null, null, null, null, null, null);
			c.moveToFirst();
			// The loop only ends because selectFromCursor advances the cursor.
			while (!c.isAfterLast()) {
				items.add(selectFromCursor(c));
			}
		} catch (SQLiteException ex) {
			return false;
		}finally {
			closeQuietly(c, db);
		}
		return true;
	}

	protected void fillContentValues(ContentValues values, Object item) {
		for (ColumnField columnField : getColumnFields()) {
			columnField.putValue(values, item);
		}
	}

	protected void fillItem(Object item, Cursor c) {
		for (ColumnField columnField : getColumnFields()) {
			columnField.readValue(item, c);
		}
	}

	/**
	 * No existing row is checked for, so inserting the same id twice leaves two rows. For the id
	 * column, putValue calls the IdColumnField override, which fills a missing id with a UUID.
	 */
	public void insert(Object item) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		fillContentValues(values, item);
		db.insert(getTableName(), null, values);
	}

	public void insertAll(Collection<Object> items) {
		for (Object object : items) {
			insert(object);
		}
	}

	/**
	 * An item with no id gets a new UUID during the lookup, finds no row and is therefore
	 * inserted.
	 */
	public void insertOrUpdate(Object item) {
		if (select(idOf(item)) == null)
			insert(item);
		else
			update(item);

	}

	/**
	 * Reads the item at the cursor's current row and moves the cursor to the next row.
	 */
	public Object selectFromCursor(Cursor c) {
		Object item = getEmptyItem();
		fillItem(item, c);
		c.moveToNext();
		return item;
	}

	protected abstract Object getEmptyItem();

	protected abstract ArrayList getEmptyItems();

	/**
	 * An empty id returns null without a query. If several rows share the id, the last one read is
	 * returned. Unlike the other reads, SQLite errors are rethrown here.
	 */
	public Object select(String idValue) {
		if(Util.isEmpty(idValue))
			return null;
		Object item = null;
		synchronized (sync) {
			Cursor c = null;
			try {
				IdColumnField idField = getIdField();
				c = getReadableDatabase().query(getTableName(), null,
						idField.getColumnName() + " = ?",
						new String[] { idValue }, null, null, null, null);
				c.moveToFirst();
				while (!c.isAfterLast()) {
					item = selectFromCursor(c);
				}
			} catch (SQLiteException ex) {
				throw ex;
			} finally {
				if (c != null)
					c.close();
			}
		}
		return item;
	}

	/**
	 * Errors are reported and 0 is returned, so an empty table and a failed query give the same
	 * result.
	 */
	public int count() {
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(
					String.format("SELECT count(*) from " + getTableName()),
					null);
			c.moveToFirst();
			return c.getInt(0);
		} catch (SQLiteException ex) {
			Util.handleException(getContext(), ex);
		} finally {
			if (c != null)
				c.close();
		}
		return 0;
	}

	/**
	 * A DISTINCT query over all columns. On error, the items read so far are returned after the
	 * error is reported.
	 */
	public ArrayList<Object> selectAll() {
		ArrayList<Object> items = getEmptyItems();

		Cursor c = null;
		try {
			c = getReadableDatabase().query(true, getTableName(), null, null,
					null, null, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				items.add(selectFromCursor(c));
			}
		} catch (SQLiteException ex) {
			Util.handleException(getContext(), ex);
		} finally {
			if (c != null)
				c.close();
		}
		return items;
	}
	/**
	 * Each distinct value is read as a string, whatever the column's type.
	 */
	public ArrayList<String> selectDistinct(String columnName) {
		ArrayList<String> items = new ArrayList<String>();
		Cursor c = null;
		try {
			c = getReadableDatabase().query(true, getTableName(), new String[] { columnName }, null,
					null, null, null, null, null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				items.add(c.getString(c.getColumnIndex(columnName)));
				c.moveToNext();
			}
		} catch (SQLiteException ex) {
			Util.handleException(getContext(), ex);
		} finally {
			if (c != null)
				c.close();
		}
		return items;
	}

	@SuppressWarnings("unchecked")
	protected Object selectFirstWithFilter(Pair<String, String>... whereEquals) {
		ArrayList<Object> items = selectWithFilter(whereEquals);
		if (items.size() > 0)
			return items.get(0);
		return null;
	}

	protected ArrayList<Object> selectWithFilter(Pair<String, String>... whereEquals) {
		return selectWithFilter(false, false, whereEquals);
	}

	protected ArrayList<Object> selectWithFilter(boolean ignoreEmpty, 
			boolean ignoreNull, 
			Pair<String, String>... whereEquals) {
		return selectWithFilter(ignoreEmpty, ignoreNull,  null, whereEquals);
	}

	protected ArrayList<Object> selectWithFilter(boolean ignoreEmpty, 
			boolean ignoreNull, 
			HashMap<String, String> orderBy, 
			Pair<String, String>... whereEquals) {
		return selectWithFilter(ignoreEmpty, ignoreNull, orderBy, null, whereEquals);
	}

	protected ArrayList<Object> selectWithFilter(boolean ignoreEmpty, 
			boolean ignoreNull, 
			HashMap<String, String> orderBy, 
			Pair<String, Integer>[] whereGreaterThan, 
			Pair<String, String>... whereEquals) {
		return selectWithFilter(ignoreEmpty, ignoreNull, orderBy, whereGreaterThan, null, whereEquals);
	}

	/**
	 * StorageHelper builds the WHERE clause, its arguments and the ORDER BY text. A null limit
	 * means no LIMIT clause. The query is DISTINCT, and errors are reported with a partial list
	 * returned.
	 */
	protected ArrayList<Object> selectWithFilter(boolean ignoreEmpty, 
			boolean ignoreNull, 
			HashMap<String, String> orderBy, 
			Pair<String, Integer>[] whereGreaterThan, 
			Integer limit,
			Pair<String, String>... whereEquals) {
		ArrayList<Object> items = getEmptyItems();

		String selection = StorageHelper.getFilterSelection(ignoreEmpty, ignoreNull, whereGreaterThan, whereEquals);
		String[] selectionArguments = StorageHelper.getFilterSelectionArgs(ignoreEmpty, whereEquals);
		String orderByString = StorageHelper.getOrderBy(orderBy);
		Cursor c = null;
		try {
			c = getReadableDatabase().query(true, getTableName(), null,
					selection, selectionArguments, null, null, orderByString,
					limit != null ? Integer.toString(limit) : null);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				items.add(selectFromCursor(c));
			}
		} catch (SQLiteException ex) {
			Util.handleException(getContext(), ex);
		} finally {
			if (c != null)
				c.close();
		}
		return items;
	}

	/**
	 * Builds a one-entry ordering map, with no filter applied.
	 */
	protected ArrayList<Object> selectWithOrder(String columnName, String order) {
		HashMap<String, String> orderBy = new HashMap<String, String>();
		orderBy.put(columnName, order);
		return selectWithOrder(orderBy);
	}

	protected ArrayList<Object> selectWithOrder(HashMap<String, String> orderBy) {
		return selectWithFilter(false, false, orderBy, null);
	}
	
	/**
	 * SQLiteOpenHelper returns its cached database, so this closes the open connection; restore
	 * relies on it to release the file.
	 */
	public void closeDatabase(){
		SQLiteDatabase db = null;
		try{
			db = getReadableDatabase();
		}
		finally {
			closeQuietly(null, db);
		}
	}

	public String backup() throws IOException {
		return backup(null);
	}

	/**
	 * Copies the raw database file byte for byte and returns the absolute path of the copy.
	 */
	public String backup(String fileName) throws IOException {
		IFileWrapper backupFile = getBackupFile(fileName);
		IFileWrapper folder = backupFile.getParent();
		if (folder != null)
			folder.canWriteTo(context);
		AutoDbBackup.copyFile(getDatabaseFile(), backupFile);
		return backupFile.getAbsolutePath();
	}

	/**
	 * Returns the row count of the restored table. The name is resolved as a path by AutoDbBackup,
	 * whereas canRestore looks for the name inside the app folder.
	 */
	public Integer restore(String fileName) throws IOException {
		return AutoDbBackup.restoreBackup(this.context, fileName, this::isValid, this::count, this::closeDatabase, getDatabaseFile(), getCacheBackupFile());
	}

	public boolean canRestore(String fileName) {
		return getBackupFile(fileName).exists();
	}

	/**
	 * Returns the number of rows deleted.
	 */
	public int clear() {
		return getWritableDatabase().delete(getTableName(), null, null);
	}


	/**
	 * An item without an id gets a fresh UUID, so no row matches and nothing is deleted.
	 */
	public void delete(Object item){
		delete(getIdField().getStringValue(item));
	}
	
	@SuppressWarnings("unchecked")
	public int deleteWithFilter(Pair<String, String> ... whereEquals) {
		String selection = StorageHelper.getDeleteSelection(whereEquals);
		String[] selectionArguments = StorageHelper.getDeleteSelectionArgs(whereEquals);
		return getWritableDatabase().delete(getTableName(), selection, selectionArguments);
	}

	/**
	 * The key is concatenated into the SQL, so it must be a column name; only the value is bound
	 * as an argument.
	 */
	public int deleteWhereSmallerThen(String key, long smallerThan){
		return getWritableDatabase().delete(getTableName(), key + " < ?", new String[]{Long.toString(smallerThan)});
	}

	public void delete(String idValue) {
		SQLiteDatabase db = getWritableDatabase();
		IdColumnField idField = getIdField();
		db.delete(getTableName(), idField.getColumnName() + " = ?",
				new String[] { idValue });
	}

	/**
	 * Every column, including the id, is written to the rows whose id column equals the item's id.
	 */
	public void update(Object item) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		fillContentValues(values, item);
		IdColumnField idField = getIdField();

		String idValue = idField.getStringValue(item);
		db.update(getTableName(), values, idField.getColumnName() + " = ?",
				new String[] { idValue });
	}
}
