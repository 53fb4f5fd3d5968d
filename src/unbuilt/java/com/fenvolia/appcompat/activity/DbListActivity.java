/*
 * Binds the list screen to a database the subclass supplies: items come from selecting every row,
 * and deleting or updating an item writes to that database and then reloads the whole list through
 * notifyDataSetChanged.
 */
package com.fenvolia.appcompat.activity;

import app.menu.MenuSection;

import com.fenvolia.common8.db.autodb.AutoDatabase;

import actions.ItemAction;
import actions.ItemActions;
import actiontypes.ActionTypes;
import callbacks.Callback;

import java.util.ArrayList;

public abstract class DbListActivity extends RecyclerListActivity {

    @Override
    protected void addMenuOptions(MenuSection optionsMenu) {
        super.addMenuOptions(optionsMenu);
        // Puts the backup entries after whatever the base options menu already holds.
        BackupMenuHelper.addBackupMenu(this,optionsMenu);
    }

    //Methods to override
    public abstract String getItemTypeName();
    protected abstract AutoDatabase getDb();

    public String getItemTypeNamePlural() {
        // Adds a plain "s", so "Entry" becomes "Entrys"; subclasses with irregular names override
        // this.
        return getItemTypeName() + "s";
    }

    protected void onRestoreDb() {
    }

    protected String getDBBackupName() {
        return null;
    }

    @Override
    protected ArrayList<Object> getAllItems() {
        return getDb().selectAll();
    }

    @Override
    protected void addMenuOptions(final Object item, ItemActions menu) {
        super.addMenuOptions(item, menu);
        menu.add(new ItemAction(ActionTypes.DELETE, new Callback<Object>() {
            @Override
            public void run(Object forValue) {
                deleteItem(forValue);
            }
        }));
    }

    @Override
    protected void deleteItem(Object item) {
        getDb().delete(item);
        // Reloads every row through setAdapter instead of removing one row from the adapter.
        notifyDataSetChanged();
    }

    protected void updateItem(Object item) {
        getDb().update(item);
        notifyDataSetChanged();
    }

}
