/*
 * Lists the stored commands from the CommandDatabase singleton and lets the user create them,
 * rename them on tap, and change their icon or priority from each item's menu. Every change is
 * written through saveCommand or insertCommand, after which the list is refreshed asynchronously
 * so the rows show the stored values.
 */
package com.fenvolia.autoshare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.menu.BaseListActivity;
import app.menu.MenuAction;
import app.menu.MenuActionProvider;
import app.menu.MenuEntryList;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.commands.Command2;
import com.fenvolia.autoshare.commands.CommandControlFactory;
import com.fenvolia.autoshare.commands.CommandDatabase;
import com.fenvolia.autoshare.commands.CommandListAdapter;
import com.fenvolia.common.Util;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.entities.Entity;

import app.share.ShareUtils;

import dialogs.InputDialog;

import callbacks.Callback;

public class ActivityCommands extends BaseListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The picked icon goes to the picker that waits for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BrowseForFiles.instance.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getItemType() {
        return "Command";
    }

    @Override
    protected MenuActionProvider getController() {
        return new MenuActionProvider<Command2>() {
            @Override
            public void populate(MenuEntryList menuEntries, Command2 item) {
                addMenuEntries(menuEntries, item);
            }

            // Adds two actions to each command's menu; each changes one field of the command the
            // menu was opened for, then saves it through saveCommand.
            public void addMenuEntries(MenuEntryList menuEntries, Command2 item) {
                menuEntries.addEntry(10, "Change Icon", new MenuAction<Command2>() {
                    @Override
                    public void run(Context context, Command2 entity) {
                        changeIcon(context, entity);
                    }

                    public void changeIcon(Context context, final Command2 command) {
                        // The pick runs on a new thread and its result is used there; a null
                        // result leaves the command unchanged and unsaved.
                        new Thread(){
                            @Override
                            public void run() {
                                String icon = BrowseForFiles.instance.pickFile(ActivityCommands.this, "image/*", false);
                                if (icon == null) return;
                                command.setIcon(icon);
                                saveCommand(command);
                            }
                        }.start();
                    }
                });

                menuEntries.addEntry(11, "Change Priority", new MenuAction<Command2>() {
                    @Override
                    public void run(Context context, Command2 entity) {
                        changePriority(context, entity);
                    }

                    public void changePriority(Context context, final Command2 command) {
                        // The current priority is offered as the default; the callback saves
                        // whatever string comes back without checking it.
                        InputDialog.inputWithDefaultAsync(context, getString(R.string.order), getString(R.string.order_desc), command.getPriority(), new Callback<String>() {
                            @Override
                            public void run(String priority) {
                                command.setPriority(priority);
                                saveCommand(command);
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Writes the change to the database singleton, then reloads the list so the row shows the new
     * value.
     */
    private void saveCommand(final Command2 command) {
        createStore().updateCommand(command);
        refreshListAsync();
    }

    @Override
    protected boolean isCachingEnabled() {
        return ShareUtils.isCachingEnabled(activity);
    }

    @Override
    protected void onItemSelected(Entity item) {
        handleCommandClick((Command2) item);
    }

    @Override
    protected CommandListAdapter createAdapter() {
        // Rows come from loadCommands on the store field, cast to the CommandDatabase type that
        // createStore returns.
        return new CommandListAdapter(this, ((CommandDatabase) this.store).loadCommands(), new CommandControlFactory(), getListView());
    }

    @Override
    protected CommandDatabase createStore() {
        return CommandDatabase.getInstance(activity);
    }

    /**
     * Tapping a command opens the rename dialog; nothing is launched.
     */
    protected void handleCommandClick(final Command2 command) {
        showRenameDialog(command);
    }

    /**
     * Here the reload action creates a new command: on a new thread it asks for a name, an icon
     * and a priority in that order, inserts the command and refreshes the list.
     */
    @Override
    protected void reloadItems() {
        new Thread() {
            @Override
            public void run() {
                final String name = InputDialog.input(ActivityCommands.this, "New Command", "Enter name for command");
                // An empty or null name stops before any picker opens.
                if (Util.isEmpty(name)) return;
                final String icon = BrowseForFiles.instance.pickFile(ActivityCommands.this, "image/*", false);
                if (icon == null) {
                    Util.showToast(activity, "No image selected");
                    return;
                }
                // Priority defaults to "1"; a null answer ends the flow and nothing is saved, even
                // though a name and an icon were already chosen.
                final String priority = InputDialog.inputWithDefault(activity, getString(R.string.order), getString(R.string.order_desc), "1");
                if (priority == null) return;
                // withName, setIcon and setPriority chain, so the command is fully filled before
                // the single insert.
                createStore().insertCommand(new Command2(activity).withName(name).setIcon(icon).setPriority(priority));
                refreshListAsync();
            }
        }.start();
    }
}
