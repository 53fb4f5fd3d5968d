package com.fenvolia.autoshare.activity;

import dialogs.InputDialog;

import app.menu.BaseListActivity;
import app.menu.MenuAction;
import app.menu.MenuActionProvider;
import app.menu.MenuEntryList;

import android.content.Context;
import android.os.Bundle;

import app.norrelix.IntentCategoryDatabase;

import app.share.ShareUtils;

import com.fenvolia.autoshare.intentinfo.IntentCategoryInfo;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfoAdapter;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfoFactory;
import com.fenvolia.common.entities.Entity;

import callbacks.Callback;

/**
 * Lists the stored categories of one intent. Its id arrives as the launching Intent's action.
 */
public class ActivityIntentCategoryInfos extends BaseListActivity {

    String intentInfoId;

    @Override
    protected boolean isCachingEnabled() {
        return ShareUtils.isCachingEnabled(activity);
    }

    /**
     * Empty hook; subclasses decide what picking a category does.
     */
    protected void onInfoSelected(IntentCategoryInfo cat) {
    }

    @Override
    protected void onItemSelected(Entity item) {
        onInfoSelected((IntentCategoryInfo) item);
    }

    @Override
    protected IntentCategoryInfoAdapter createAdapter() {
        return new IntentCategoryInfoAdapter(this, ((IntentCategoryDatabase) store).queryByIntentInfoId(intentInfoId), new IntentCategoryInfoFactory(), getListView());
    }

    @Override
    protected IntentCategoryDatabase createStore() {
        return IntentCategoryDatabase.getInstance(activity);
    }

    /**
     * Instead of reloading, this asks for a friendly name and then a key. It stores a new category
     * for intentInfoId and refreshes the list. The key dialog opens only after a name has been
     * given.
     */
    @Override
    protected void reloadItems() {

        InputDialog.show(activity, "Name", "Input the Categories's Friendly Name (can be anything you want)", new Callback<String>() {
            @Override
            public void run(final String name) {
                InputDialog.show(activity, "Key", "Now input the Categories's key (something like android.intent.category.DEFAULT)", new Callback<String>() {
                    @Override
                    public void run(String key) {
                        // The category is tied to this screen's stored intent, so it shows up
                        // under the same queryByIntentInfoId lookup.
                        IntentCategoryInfo categoryInfo = new IntentCategoryInfo(intentInfoId, key);
                        categoryInfo.setName(name);
                        ((IntentCategoryDatabase) store).add(categoryInfo);
                        refreshListAsync();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentInfoId = getIntent().getAction();
    }

    @Override
    protected String getItemType() {
        return "Category";
    }

    @Override
    protected MenuActionProvider getController() {
        return new MenuActionProvider<IntentCategoryInfo>() {
            @Override
            public void populate(MenuEntryList menuItems, final IntentCategoryInfo category) {
                menuItems.addEntry(1, "Set Key", new MenuAction<IntentCategoryInfo>() {
                    // Pre-fills the current key; the chosen value is set on the category object.
                    @Override
                    public void run(final Context context, final IntentCategoryInfo category) {
                        InputDialog.showWithValue(context, "Key", "Set Key (something like android.intent.category.DEFAULT)", category.getCategory(), new Callback<String>() {
                            @Override
                            public void run(String value) {
                                // The category is part of the id: the row is stored anew.
                                store.deleteItem(category);
                                category.setCategory(value);
                                store.add(category);
                                refreshListAsync();
                            }
                        });
                    }
                });
            }
        };
    }

}
