/*
 * Database helper storing commands in commands.db, with one instance per process. Reads go through
 * a static cached list, and every insert, update or delete clears that cache so the next selectAll
 * reloads it. selectAll also copies commands from the older com.fenvolia.autoshare.Commands store
 * into the table before reading. Apart from the name column requested through includeNameColumn,
 * no command fields are written to or read from rows here.
 */
package com.fenvolia.autoshare.commands;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolia.achievements.UtilAchievements;
import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.common8.db.ItemDB;

public class CommandDB extends ItemDB<Commands, Command, CommandControl> {
	public static final String DATABASE_NAME = "commands.db";
	private static final String DICTIONARY_TABLE_NAME = "Command";
	private static CommandDB instance = null;
	private static final int DATABASE_VERSION = 1;

	/**
	 * Synchronized so that threads racing on the first call share a single instance. The context
	 * from that first call is the one kept.
	 */
	public static synchronized CommandDB getHelper(Context context) {
		if (instance == null)
			instance = new CommandDB(context);

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	private CommandDB(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION);
	}

	@Override
	protected String getTableName() {
		return "Command";
	}

	@Override
	protected void fillContentValues(ContentValues cv, Command item) {

	}

	@Override
	protected Commands getEmptyItems() {
		return new Commands();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	protected Command getEmptyItem() {
		return new Command(context);
	}

	@Override
	protected boolean includeNameColumn() {
		return true;
	}

	@Override
	protected void addSpecificColumns(StringBuilder sb) {
	}

	@Override
	protected void fillItem(Command item, Cursor c) {

	}
	
	@Override
	protected void notifyException(Context context, Throwable ex) {
		UtilAutoShare.notifyException(context, ex);
	}

	/**
	 * Static cache of the last full read, shared by all callers.
	 */
	static private Commands datesFromDb = null;

	@Override
	public Commands selectAll() {
		// Migrate commands stored the old way into the database
		com.fenvolia.autoshare.Commands oldCommands = new com.fenvolia.autoshare.Commands(
				context);
		for (String command : oldCommands) {
			Command c = new Command(context);
			c.setName(command);
			insert(c);
		}
		oldCommands.clear();

		// An empty cache counts as missing. With an empty table, every call therefore reads the
		// database again.
		if (datesFromDb == null || datesFromDb.size() == 0)
			datesFromDb = super.selectAll();

		return datesFromDb;
	}

	@Override
	public void update(Command item) {
		datesFromDb = null;
		super.update(item);
	}

	@Override
	public void insert(Command item) {
		datesFromDb = null;
		UtilAchievements.unlockAchievementAsync(context, R.string.achievement_first_command);
		super.insert(item);
	}

	@Override
	public void delete(Command item) {
		datesFromDb = null;
		super.delete(item);
	}

	@Override
	public void delete(String id) {
		datesFromDb = null;
		super.delete(id);
	}
}
