/*
 * Shows entities from a store in a ListView, with an optional search filter, a per-row context
 * menu and an options menu. The context menu offers rename, delete and actions supplied by a
 * subclass. onCreate sets up the view, store, search field and an optional refresh broadcast
 * receiver. onResume registers that receiver and rebuilds the adapter on the UI thread. The
 * rebuild restores the scroll position that onPause saved to shared preferences under the
 * activity's class name. Subclasses supply the store, the adapter, item naming, selection handling
 * and an optional controller for extra actions.
 */
package app.menu;

import database.StorageHelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import callbacks.Callback;

import com.fenvolia.common.BannerAdController;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.ImageConstants;
import com.fenvolia.common.LayoutIds;
import com.fenvolia.common.MenuGroups;
import com.fenvolia.common.MenuIds;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.UiThreadRunner;
import com.fenvolia.common.Util;
import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;
import com.fenvolia.common.AppUtil;

import dialogs.ConfirmDialog;
import dialogs.InfoDialog;
import dialogs.InputDialog;

import java.util.ArrayList;

import tracking.ActivityTracker;

public abstract class BaseListActivity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * When false, refreshAdapter builds a new filtered adapter and restores the saved scroll
     * position. When true, it only tells the current adapter that its data changed.
     */
    boolean listMode = false;
    /**
     * Cached adapter: getAdapter(true) replaces it and getAdapter(false) reuses it.
     */
    ItemAdapter adapter = null;
    private ListView listView;
    private MenuActionProvider actionProvider = null;
    /**
     * Created in onCreate only when getRefreshAction returns non-null. registerRefreshReceiver and
     * onStop check it for null.
     */
    private BroadcastReceiver refreshReceiver;
    private IntentFilter refreshFilter;
    /**
     * Keeps onResume from registering the receiver twice, and lets onStop unregister only a
     * receiver that is registered.
     */
    private boolean receiverRegistered = false;
    private Handler handler;
    /**
     * Current search filter. It is never null: blank or null input stores "".
     */
    private String searchText = "";
    BannerAdController ads;
    /**
     * Built lazily on first use by getMenuHelper.
     */
    private MenuSection menuHelper;
    /**
     * Set to this at the start of onCreate. It serves as the context for dialogs, toasts and
     * preferences, including from the delete thread.
     */
    public Activity activity;
    public StorageHelper store;

    protected abstract boolean isCachingEnabled();

    private MenuSection getMenuHelper() {
        if (this.menuHelper == null) {
            this.menuHelper = this.createMenuHelper();
        }

        return this.menuHelper;
    }

    private boolean hasRefreshAction() {
        return this.getRefreshAction() != null;
    }

    private void onRefreshSelected(MenuItem item) {
        this.reloadItems();
    }

    /**
     * Runs as the refresh option's prepare callback. With icons on, it sets the icon and enables
     * the item; otherwise it hides the item.
     */
    private void updateMenuItemIcon(MenuItem item) {
        if (this.showMenuIcons()) {
            item.setIcon(this.getMenuIconResId());
            item.setEnabled(this.showMenuIcons());
        } else {
            item.setVisible(false);
        }

    }

    private void showInfoDialog(MenuItem item) {
        (new InfoDialog(this.activity)).show();
    }

    /**
     * A full rebuild sets a freshly filtered adapter and scrolls to the position onPause last
     * saved. With nothing saved, SavedPosition leaves index 0 and offset 0, which is the top of
     * the list.
     */
    private void refreshAdapter() {
        if (!this.listMode) {
            ListView list = this.getListView();
            list.setAdapter(this.getAdapter(true));
            SavedPosition savedPosition = new SavedPosition();
            list.setSelectionFromTop(savedPosition.index, savedPosition.offset);
        } else {
            this.refreshAdapterView();
        }

    }

    /**
     * Refresh reloads items when clicked. Its second callback runs during onPrepareOptionsMenu
     * through MenuOption.prepare to set the icon or hide the item. Info opens an InfoDialog. The
     * section is passed to menu.MenuHelper.attach before it is returned.
     */
    protected MenuSection createMenuHelper() {
        int menuResId = MenuGroups.actions;
        int refreshId = MenuIds.refresh;
        Callback<MenuItem> onRefresh = (given) -> this.onRefreshSelected(given);
        Callback<MenuItem> onPrepareRefresh = (given) -> this.updateMenuItemIcon(given);
        MenuOption refreshOption = new MenuOption(refreshId, onRefresh, onPrepareRefresh);
        MenuOption infoOption = new MenuOption(MenuIds.info, (given) -> this.showInfoDialog(given));
        MenuSection section = new MenuSection(menuResId, new MenuOption[]{refreshOption, infoOption});
        menu.MenuHelper.attach(this, section);
        return section;
    }

    protected void beforeCreate() {
    }

    protected String getFieldLabel() {
        return "name";
    }

    public String getRenameTitle() {
        return "Rename";
    }

    protected abstract StorageHelper createStore();

    protected String getItemName(Entity item) {
        return item.getName();
    }

    protected abstract String getItemType();

    /**
     * Appends "s" to the type, so "Note" becomes "Notes".
     */
    protected String getItemTypePlural() {
        return this.getItemType() + "s";
    }

    protected abstract void onItemSelected(Entity item);

    protected void onListLoaded() {
    }

    protected String getRefreshAction() {
        return null;
    }

    public void refreshAdapterView() {
        this.getAdapter(false).notifyDataSetChanged();
    }

    /**
     * Does nothing when no refresh action was configured or the receiver is already registered.
     * Broadcasts are delivered on the handler made in onCreate.
     */
    public void registerRefreshReceiver() {
        if (this.refreshReceiver != null && !this.receiverRegistered) {
            this.receiverRegistered = true;
            AppUtil.registerReceiver(this, this.refreshReceiver, this.refreshFilter, this.handler);
        }
    }

    /**
     * Posts the rebuild to the UI thread, so callers on other threads, such as the delete thread,
     * can request a refresh.
     */
    public void refreshListAsync() {
        (new UiThreadRunner()).runOnUiThread(() -> this.refreshAdapter());
    }

    protected void renameItem(Entity item, String name) {
        item.setName(name);
        // The rename is saved through the store before the list is rebuilt, so the new adapter
        // sees the new name.
        this.store.saveItem(item);
        this.refreshListAsync();
    }

    protected int getMenuIconResId() {
        return ImageConstants.menuIcon;
    }

    protected boolean showMenuIcons() {
        return true;
    }

    public void showRenameDialog(final Entity item) {
        // The current name prefills the input. With the default label, a type "note" and an item
        // named "A", the prompt reads "Enter new name for note A". The entered text goes to
        // renameItem.
        InputDialog.show(this, this.getRenameTitle(), "Enter new " + this.getFieldLabel() + " for " + this.getItemType() + " " + this.getItemName(item), this.getItemName(item), new Callback<String>() {
            @Override
            public void run(String name) {
                BaseListActivity.this.renameItem(item, name);
            }
        });
    }

    protected boolean isOptionsMenuEnabled() {
        return true;
    }

    private boolean hasActions() {
        // Extra context-menu actions exist only when getController returns non-null. Callers check
        // this before calling buildActions.
        return this.getController() != null;
    }

    protected abstract void reloadItems();

    protected boolean isSearchable() {
        return false;
    }

    protected abstract MenuActionProvider getController();

    private MenuEntryList buildActions(Entity item) {
        // Builds a new entry list on every call, so onCreateContextMenu and onContextItemSelected
        // each build their own.
        return this.getController().buildMenu(item);
    }

    protected boolean canDelete(Entity item) {
        return true;
    }

    protected boolean canRename(Entity item) {
        return true;
    }

    public ItemControl getListItem(View view) {
        // Every row view must be an ItemControl; any other view makes the cast throw
        // ClassCastException.
        return (ItemControl)view;
    }

    public ListView getListView() {
        return this.listView;
    }

    public ListView findListView() {
        // Called once in onCreate after the layout is set. getListView then returns the stored
        // result.
        return this.findViewById(MenuIds.listView);
    }

    protected abstract ItemAdapter createAdapter();

    /**
     * reset discards the current adapter for a new one, filtered by the search text. Otherwise the
     * cached adapter is reused, created on the first call.
     */
    protected ItemAdapter getAdapter(boolean reset) {
        if (this.adapter == null || reset) {
            this.adapter = this.createAdapter();
            // With a search text, only rows whose name holds it, in any case, stay listed.
            String query = this.searchText.toLowerCase();
            if (!query.isEmpty()) {
                ArrayList rows = new ArrayList();
                for (Object item : this.adapter.getItems()) {
                    // The match is case-insensitive. For example, query "ab" keeps "Cabin" and
                    // "ABC" and drops "Zed". A null name is compared as the text "null".
                    if (String.valueOf(this.getItemName((Entity) item)).toLowerCase().contains(query)) {
                        rows.add(item);
                    }
                }
                // The filtered list replaces the adapter's items, leaving an empty list when
                // nothing matches.
                this.adapter.setItems(rows);
            }
        }

        return this.adapter;
    }

    /**
     * Assumes menuInfo comes from an AdapterView and each row view is a ItemControl.
     */
    public Entity getSelectedItem(ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
        View targetView = adapterInfo.targetView;
        ItemControl listItem = this.getListItem(targetView);
        return listItem.getItem();
    }

    protected boolean confirmDelete() {
        return true;
    }

    protected void onItemDeleted() {
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        Entity item = this.getSelectedItem(menuItem.getMenuInfo());
        // 787 and 885 are the built-in delete and rename entries.
        if (menuItem.getItemId() == 787) {
            this.deleteItemAsync(item);
        } else if (menuItem.getItemId() == 885) {
            this.showRenameDialog(item);
        } else if (this.hasActions()) {
            // The id is matched against a freshly built entry list. Ids that match no entry are
            // ignored.
            MenuAction action = this.buildActions(item).findAction(menuItem.getItemId());
            if (action != null) {
                action.run(this.activity, item);
            }
        }

        // Returns true for every id, including unknown ones, so the selection is always reported
        // as handled.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(this.getMenuHelper().getMenuResId(), menu);
        // Lets the section run its whole-menu prepare callback, if one is set.
        this.getMenuHelper().prepareMenu(menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else, so beforeCreate and the code after it can use activity.
        this.activity = this;
        super.onCreate(savedInstanceState);
        this.beforeCreate();
        // The layout must be set before the list view and search field are looked up below.
        this.setContentView(LayoutIds.listLayout);
        this.store = this.createStore();
        this.listView = this.findListView();
        // Looked up even when the list is not searchable; in that case it keeps the visibility the
        // layout gives it.
        final EditText searchField = this.findViewById(MenuIds.searchText);
        if (this.isSearchable()) {
            searchField.setVisibility(View.VISIBLE);
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String text = editable != null ? editable.toString() : null;
                    // Null or blank text (as judged by Util.isBlank) resets the filter to "", so
                    // every row shows again. Any other text is used as typed, without trimming.
                    String query = Util.isBlank(text) ? "" : text;
                    BaseListActivity.this.searchText = query;
                    BaseListActivity.this.refreshListAsync();
                }
            });
        }

        this.getListView().setOnItemClickListener(this);
        // With the activity as listener, a long press builds the per-row menu in
        // onCreateContextMenu.
        this.getListView().setOnCreateContextMenuListener(this);
        // The receiver, handler and filter are prepared here only; onResume registers them.
        if (this.hasRefreshAction()) {
            this.refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseListActivity.this.refreshListAsync();
                }
            };
            this.handler = new Handler();
            this.refreshFilter = new IntentFilter();
            this.refreshFilter.addAction(this.getRefreshAction());
        }

        // Created last; onPause pauses the ad and onResume resumes it.
        this.ads = new BannerAdController(this, this.isCachingEnabled(), true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Entity item = this.getSelectedItem(menuInfo);
        if (item != null) {
            menu.setHeaderTitle(this.getItemName(item));
            if (this.canRename(item)) {
                menu.add(0, 885, 0, this.getRenameTitle());
            }

            // Rename takes order 0 and delete order 1, and extra actions follow. For example, with
            // delete allowed and two actions, they get orders 2 and 3; without delete, they get 1
            // and 2.
            int order;
            if (this.canDelete(item)) {
                menu.add(0, 787, 1, "Delete");
                order = 1;
            } else {
                order = 0;
            }

            if (this.hasActions()) {
                MenuEntryList actions = this.buildActions(item);
                for (MenuEntry action : actions) {
                    menu.add(0, action.getId(), ++order, action.getTitle());
                }
            }

        } else {
            // A placeholder entry shown when the row has no item.
            menu.add(0, 12101, 0, "No item Selected");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemControl listItem = this.getListItem(view);
        // Maps the clicked row view to its entity and hands it to the subclass.
        this.onItemSelected(listItem.getItem());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs the callback of the matching option, then still returns the framework's default
        // result.
        this.getMenuHelper().onOptionSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        this.ads.pauseAd();
        super.onPause();
        ListView list = this.getListView();
        int firstVisiblePosition = list.getFirstVisiblePosition();
        View firstChild = list.getChildAt(0);
        // The offset is the first child's top minus the list's top padding. For example, a top of
        // -30 with padding 0 saves -30, and setSelectionFromTop later restores the partly scrolled
        // row. With no children the offset is 0.
        int top = firstChild != null ? firstChild.getTop() - list.getPaddingTop() : 0;
        // The constructor saves the position.
        new SavedPosition(firstVisiblePosition, top);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (MenuOption option : this.getMenuHelper().getOptions()) {
            // Each option runs its second callback on the menu item with its id. For refresh, that
            // sets the icon or hides the item.
            option.prepare(menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onStop, so the receiver is only active between these
        // callbacks.
        this.registerRefreshReceiver();
        // Every resume rebuilds the list and restores the saved scroll position.
        this.refreshListAsync();
        this.ads.resumeAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.track(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.refreshReceiver != null && this.receiverRegistered) {
            this.unregisterReceiver(this.refreshReceiver);
            this.receiverRegistered = false;
        }

    }

    protected void deleteItemAsync(final Entity item) {
        (new Thread() {
            @Override
            public void run() {
                // When confirmDelete returns false, no dialog is shown and the item is deleted at
                // once. Otherwise the item is deleted only if confirm returns true.
                if (!BaseListActivity.this.confirmDelete() || ConfirmDialog.confirm(BaseListActivity.this.activity, "Deleting", "Do you really want to delete " + item.getName() + "?")) {
                    BaseListActivity.this.store.deleteItem(item);
                    Util.showToast(BaseListActivity.this.activity, "Deleted " + item.getName());
                    BaseListActivity.this.refreshListAsync();
                }

                // Runs on the worker thread whether or not the item was deleted.
                BaseListActivity.this.onItemDeleted();
            }
        }).start();
    }

    /**
     * Saves the scroll position as JSON under the activity class name followed by
     * ":savedposition", so each subclass keeps its own. The no-argument constructor loads a saved
     * position and the two-argument constructor stores one.
     */
    private class SavedPosition {
        public int index;
        public int offset;

        public SavedPosition() {
            String json = SharedPrefsHelper.getString(BaseListActivity.this.activity, this.getPreferenceKey());
            // With no saved entry, index and offset stay 0.
            if (json != null) {
                SavedPosition saved = GsonHolder.getGson().fromJson(json, SavedPosition.class);
                this.index = saved.index;
                this.offset = saved.offset;
            }

        }

        public SavedPosition(int index, int offset) {
            this.index = index;
            this.offset = offset;
            this.save();
        }

        private String getPreferenceKey() {
            return BaseListActivity.this.getClass().getName() + ":savedposition";
        }

        public void save() {
            SharedPrefsHelper.setString(BaseListActivity.this.activity, this.getPreferenceKey(), GsonHolder.getGson().toJson(this));
        }
    }
}
