/*
 * Stores Command2 rows in the "Command" table of commands.db, using one shared instance and the
 * command name as id. The icon, sharefilter (as JSON) and priority columns are added to the base
 * columns through fillValues/writeValues on save and fillEntity/readValues on load. A static
 * CommandList caches the result of loadCommands. Every write path clears that cache first, so the
 * next load reads the table again.
 */
package com.fenvolia.autoshare.commands;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.entities.Entity;

import app.share.PersistentStringList;
import app.share.ShareUtils;
import database.StorageHelper;

public class CommandDatabase extends StorageHelper {

    /**
     * Created on the first getInstance call. Later calls reuse it and ignore the context they
     * pass.
     */
    private static CommandDatabase instance;

    private CommandDatabase(Context context) {
        // Schema version 8 must match the currentVersion check in onUpgrade.
        super(context, "commands.db", 8);
    }
    public static synchronized CommandDatabase getInstance(Context ctx) {
        if (instance == null) instance = new CommandDatabase(ctx);
        return instance;
    }

    @Override
    protected String getTableName() {
        return "Command";
    }

    @Override
    protected void onError(Context ctx, Throwable throwable) {
        ShareUtils.handleException(ctx, throwable);
    }

    @Override
    protected boolean useNameAsId() {
        return true;
    }

    @Override
    protected Command2 newEntity() {
        return new Command2(context);
    }

    @Override
    public void delete(String id) {
        // Clearing the cache before the base call means even a failed delete forces the next load
        // to re-query.
        commandCache = null;
        super.delete(id);
    }

    public void addCommand(Command2 command){
        commandCache = null;
        super.add(command);
    }

    /**
     * Generic adds go through addCommand so the cache is cleared. A non-Command2 entity throws on
     * the cast.
     */
    @Override
    public void add(Entity entity) {
        addCommand((Command2) entity);
    }

    @Override
    protected void fillValues(ContentValues values, Entity entity) {
        // Base columns are filled first, then the three extra columns.
        super.fillValues(values, entity);
        writeValues(values,(Command2)entity);
    }

    public void updateCommand(Command2 command) {
        commandCache = null;
        super.update(command);
    }

    @Override
    public void update(Entity entity) {
        updateCommand((Command2) entity);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);

    }
    /**
     * Static, so it is shared by every caller. Null means the cache is stale.
     */
    private static CommandList commandCache =null;
    // Moves names from the persistent string list into the database, then returns the cached list
    public CommandList loadCommands() {
        // Each name left in the persistent string list is inserted as a new command. The list is
        // then cleared so the same names are not imported again. Each insert also clears the
        // cache.
        PersistentStringList names = new PersistentStringList(context);
        for (String name : names) {
            Command2 command = new Command2(context);
            command.setName(name);
            insertCommand(command);
        }
        names.clear();
        // An empty cache is treated like a stale one, so an empty table is re-queried on every
        // call. Callers get the cached list object itself.
        if (commandCache==null||commandCache.size()==0)
        {
            // This cast expects getAll to produce the CommandList that newEntities creates.
            commandCache=(CommandList) super.getAll();
        }
        return commandCache;
    }

    @Override
    protected void fillEntity(Entity entity, Cursor cursor) {
        super.fillEntity(entity, cursor);
        readValues((Command2)entity,cursor);
    }

    public void insertCommand(Command2 command) {
        commandCache = null;
        super.insert(command);
    }

    @Override
    public void deleteWhere(String where) {
        commandCache = null;
        super.deleteWhere(where);
    }

    @Override
    public void deleteAll() {
        commandCache = null;
        super.deleteAll();
    }

    /**
     * Lets the base class collect rows into a CommandList, which loadCommands relies on when it
     * casts.
     */
    @Override
    protected CommandList newEntities() {
        return new CommandList();
    }


    @Override
    protected void appendColumns(StringBuilder stringBuilder) {
        StorageHelper.appendColumn(stringBuilder,"icon");
        StorageHelper.appendColumn(stringBuilder,"sharefilter");
        StorageHelper.appendColumn(stringBuilder,"priority");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int currentVersion) {
        // All three calls share one try block, so a throw skips the remaining calls and is only
        // logged.
        try {
            StorageHelper.addColumnOnUpgrade(db,"icon","Command",2,oldVersion);
            StorageHelper.addColumnOnUpgrade(db,"sharefilter","Command", 3, oldVersion);
            StorageHelper.addColumnOnUpgrade(db,"priority","Command",4, oldVersion);

        } catch (Exception e) {
            ShareUtils.log(context, "Error creating column: " + e.toString());
        }
        // When the target version is 8, all three columns are also added as TEXT. Each column has
        // its own try, so a failure is logged and the loop moves on.
        if (currentVersion==8)
        {
            String[] newStringNames = { "icon", "sharefilter", "priority"};
            for(String newStringName:newStringNames)
                try {
                    StorageHelper.addColumn(db,newStringName, "Command", "TEXT");
                } catch (Exception e) {
                    ShareUtils.log(context, "Error creating column " + newStringName + ": " + e.toString());
                }

        }
    }

    protected void writeValues(ContentValues values, Command2 command)
    {
        values.put("icon", command.getIcon());

        CommandFilter filter = command.getFilter();
        // Gson writes a null filter as the JSON text null.
        String filterString = GsonHolder.getGson().toJson(filter);
        values.put("sharefilter", filterString);
        values.put("priority", command.getPriority());
    }
    protected void readValues(Command2 command, Cursor cursor)
    {
        // Column order does not matter because each value is looked up by column name.
        command.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        command.setFilter(GsonHolder.getGson().fromJson(cursor.getString(cursor.getColumnIndex("sharefilter")), CommandFilter.class));
        command.setPriority(cursor.getString(cursor.getColumnIndex("priority")));
    }
}
