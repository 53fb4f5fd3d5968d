/*
 * A base list screen: onCreate inflates the layout, sets up a vertical RecyclerView, optional
 * pull-to-refresh and a one-time info dialog. Items come from the subclass's getAllItems, read
 * either on the UI thread or on a background thread behind a wait dialog. They then reach
 * applyAdapter on the UI thread, which builds the subclass adapter and restores scroll position.
 * Tapping an item opens a bottom sheet listing only the actions that apply to it. The options menu
 * is built once and cached until invalidateOptionsMenu, and the scroll position is saved to shared
 * preferences on pause and before each reload.
 */
package com.fenvolia.appcompat.activity;

import dialogs.InfoDialog;
import dialogs.MessageDialog;
import dialogs.WaitDialog;

import app.menu.MenuOption;
import app.menu.MenuSection;

import threading.BackgroundRunner;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.NotificationIcons;
import com.fenvolia.common.MenuIds;
import com.fenvolia.common.Layouts;
import com.fenvolia.common.Menus;
import com.fenvolia.common.Util;
import com.fenvolia.common.StringRes;
import com.fenvolia.common.CollectionUtils;
import com.fenvolia.common.UiThreadRunner;
import com.fenvolia.support.lists.ItemListAdapter;

import callbacks.Callback;
import actions.ItemActionsAdapter;
import actions.ItemAction;
import actions.ItemActions;

import java.util.ArrayList;

public abstract class RecyclerListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Created in onCreate; onPause and applyAdapter read the field directly, so both rely on
     * onCreate having run first.
     */
    private SavedPosition savedPosition;
    private ItemListAdapter adapter;
    /**
     * Set to this in onCreate and used as the Context by lambdas and by the inner SavedPosition.
     */
    protected RecyclerListActivity context;
    protected abstract ItemListAdapter getAdapter(RecyclerListActivity context, ArrayList result, RecyclerView listView, Callback<Object> onItemClickCallback);
    protected abstract ArrayList getAllItems();
    protected abstract void deleteItem(Object item);
    protected abstract String getItemLabel(Object item);

    View bottomSheet;
    BottomSheetBehavior<View> bottomSheetBehavior;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById, because the views only exist once the layout is
        // inflated.
        setContentView();
        context = this;
        recyclerView = findViewById(MenuIds.recyclerView);



        bottomSheet = findViewById(MenuIds.bottomSheet);
        // BottomSheetBehavior.from throws if the view does not carry a bottom-sheet behavior
        // inside a CoordinatorLayout, so every layout used here must provide one.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);


        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setAutoMeasureEnabled(enableAutoMeasure());
        // Starts empty; the stored position is only read later, when restore calls load.
        savedPosition = getSavedPosition();

        refreshLayout = findViewById(MenuIds.swipeRefresh);
        // The refresh view is optional in the layout.
        if (refreshLayout != null) {
            if (enableSwipeRefresh()) {
                refreshLayout.setEnabled(true);
                // By default pull-to-refresh is on only when items load asynchronously, because
                // enableSwipeRefresh returns shouldGetItemsAsync.
                refreshLayout.setOnRefreshListener(this::refreshInBackground);
            } else
                refreshLayout.setEnabled(false);
        }
        if (showInfoOnStart())
            Util.runOnce(context, getInfoOnStartKey(), this::showInfoDialogOnStart);
        if (addItemSeparator())
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
    }

    private ItemActions buildItemMenu(Object item) {
        ItemActions menu = new ItemActions();
        addMenuOptions(item,menu);
        return menu;
    }
    /**
     * Runs on a background thread. It reads the items first, then saves the current scroll
     * position before the adapter is replaced. The finally block stops the spinner even when
     * getAllItemsForRefresh throws.
     */
    private void reloadItems() {
        try {
            ArrayList<Object> items = getAllItemsForRefresh();
            getSavedPosition().capture();
            setAdapter(items);
        } finally {
            setRefreshing(false);
        }
    }

    private void refreshInBackground() {
        BackgroundRunner.execute(this::reloadItems);
    }

    /**
     * Hides the menu item when showInfoButton is false; otherwise it shows the info icon.
     */
    private void updateInfoOption(MenuItem menuItem) {
        if (menuItem == null)
            return;
        boolean showing = showInfoButton();

        if (showing) {
            menuItem.setIcon(NotificationIcons.info);
            menuItem.setEnabled(showInfoButton());
        } else
            menuItem.setVisible(false);
    }

    /**
     * Same pattern for the add item, whose icon can be changed through getAddItemDrawableResId.
     */
    private void updateAddItemOption(MenuItem menuItem) {
        if (menuItem == null)
            return;
        boolean showing = enableAddItemOption();
        if (showing) {
            menuItem.setIcon(getAddItemDrawableResId());
            menuItem.setEnabled(enableAddItemOption());
        } else {
            menuItem.setVisible(false);
        }
    }

    private void showInfoFromMenu(MenuItem menuItem) {
        showInfoDialog(false);
    }

    protected void addMenuOptions(MenuSection optionsMenu) {
    }

    /**
     * Every item gets a delete action unless showDeleteOption returns false; subclasses add theirs
     * after calling super.
     */
    protected void addMenuOptions(Object item, ItemActions menu) {
        if (showDeleteOption())
            menu.add(new ItemAction(NotificationIcons.delete, StringRes.delete, this::deleteItem));
    }

    protected SavedPosition getSavedPosition() {
        if (savedPosition==null)
            savedPosition = new SavedPosition();
        return savedPosition;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the cached section's menu resource, then lets the section prepare the inflated
        // items.
        getMenuInflater().inflate(getCachedOptionsMenu().getMenuResId(), menu);
        getCachedOptionsMenu().prepareMenu(menu);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        savedPosition.capture();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cached section handles the click first; the framework result is still returned.
        getCachedOptionsMenu().onOptionSelected(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each option's prepare callback runs here, for example updateAddItemOption, which may
        // hide the add item.
        for (MenuOption option : getCachedOptionsMenu().getOptions()) {
            option.prepare(menu);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    private MenuSection optionsMenu;
    /**
     * Builds the menu at most once per invalidation, so subclass addMenuOptions overrides are not
     * re-run on every menu callback.
     */
    private MenuSection getCachedOptionsMenu() {
        if (optionsMenu ==null) {
            optionsMenu = getOptionsMenu();
        }
        return optionsMenu;
    }
    @Override
    public void invalidateOptionsMenu() {
        // The cache is cleared before asking the framework to rebuild, so the next
        // onCreateOptionsMenu picks up changed flags.
        optionsMenu = null;
        super.invalidateOptionsMenu();
    }

    protected MenuSection getOptionsMenu() {
        // Order is add, then info, then the subclass's own options from addMenuOptions.
        MenuSection menuSection = new MenuSection(getMenuLayout(),new MenuOption(MenuIds.actionAdd, this::onAddItemSelected, this::updateAddItemOption));
        menuSection.addOptions(new MenuOption(MenuIds.actionInfo, this::showInfoFromMenu, this::updateInfoOption));
        addMenuOptions(menuSection);
        return menuSection;
    }

    protected int getMenuLayout() {
        return Menus.menuList;
    }

    protected boolean hasShownInfoOnStart() {
        return Util.hasRunOnce(context, getInfoOnStartKey());
    }

    private String getInfoOnStartKey() {
        // For a class named com.x.MyList the key is "showinfoonstartrcom.x.MyList".
        return "showinfoonstartr" + getClass().getName();
    }

    private void onAddItemSelected(MenuItem menuItem) {
        addItem();
    }

    protected boolean enableAddItemOption() {
        return true;
    }

    protected boolean addItemSeparator() {
        return false;
    }
    protected boolean enableBackupOption() {
        return true;
    }
    protected abstract void addItem();
    protected boolean enableSwipeRefresh() {
        return shouldGetItemsAsync();
    }

    protected boolean shouldGetItemsAsync() {
        return false;
    }

    /**
     * Has to run on the UI thread; setAdapter(ArrayList) posts it there. Item clicks go to
     * showActionsFor, and the scroll position is restored once the new adapter is attached.
     */
    private void applyAdapter(ArrayList result) {
        adapter = getAdapter(context, result, recyclerView, this::showActionsFor);
        recyclerView.setAdapter(adapter);
        savedPosition.restore();
    }

    /**
     * Shows the item's actions in a bottom sheet with the given title; tapping outside closes it.
     */
    public void showOptions(Object item, String title) {

        BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = getLayoutInflater().inflate(Layouts.bottomSheetActions, null);

        TextView textViewTitle = view.findViewById(MenuIds.textTitle);
        textViewTitle.setText(title);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        RecyclerView listActions = view.findViewById(MenuIds.listActions);
        listActions.setLayoutManager(new LinearLayoutManager(context));

        ItemActions menu = buildItemMenu(item);
        // Keeps only the actions whose appliesTo accepts this item, so the sheet can list fewer
        // entries than the built menu.
        ItemActions finalMenu = new ItemActions(CollectionUtils.filter(menu, (ItemAction vh) -> vh.appliesTo(item)));
        ItemActionsAdapter listAdapter = new ItemActionsAdapter(this, finalMenu, listActions, new Callback<ItemAction>() {
            @Override
            public void run(final ItemAction forValue) {



                final Callback<Object> callback = forValue.getCallback();
                // Background actions are only started here. The sheet closes straight away,
                // without waiting for them to finish.
                if (forValue.runsInBackground())
                    BackgroundRunner.execute(()->callback.run(item));
                else
                    callback.run(item);
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        listActions.setAdapter(listAdapter);
        dialog.show();
    }

    private void runWithAllItems(Callback<ArrayList> callback) {
        callback.run(getAllItems());
    }

    private void showActionsFor(Object item) {
        // A label of "Milk" gives the title "Actions for Milk...".
        showOptions(item,"Actions for " + getItemLabel(item) + "...");
    }

    /**
     * Posts to the UI thread, so background code such as reloadItems can call it.
     */
    protected void setAdapter(ArrayList<Object> result) {
        new UiThreadRunner().runOnUiThread(() -> applyAdapter(result));
    }

    /**
     * Hook for the pull-to-refresh path; by default it returns the same list as getAllItems.
     */
    protected ArrayList<Object> getAllItemsForRefresh() {
        return getAllItems();
    }

    protected boolean showDeleteOption() {
        return true;
    }

    protected String getGettingItemsMessage() {
        return "Getting items...";
    }

    /**
     * Reads all items on the calling thread while the wait dialog is open, then closes the dialog
     * and hands the list on from the UI thread.
     */
    private void runWithProgress(Callback<ArrayList> callback) {
        WaitDialog progressDialog = WaitDialog.open(this, getGettingItemsMessage());
        ArrayList allItems = getAllItems();
        new UiThreadRunner().runOnUiThread(() -> {
            progressDialog.close();
            callback.run(allItems);
        });
    }

    protected int getAddItemDrawableResId() {
        return NotificationIcons.add;
    }

    /**
     * Always rebuilds the adapter from a fresh full load rather than updating rows in place.
     */
    public void notifyDataSetChanged() {
        setAdapter();
    }

    /**
     * Applies a list the caller has already loaded, skipping the reload.
     */
    protected void notifyDataSetChanged(ArrayList<Object> allItemsForRefresh) {
        setAdapter(allItemsForRefresh);
    }

    protected void setContentView() {
        setContentView(getLayoutRef());
    }

    protected int getLayoutRef() {
        return Layouts.activityList;
    }

    protected void setRefreshing(boolean refreshing) {
        new UiThreadRunner().runOnUiThread(() -> refreshLayout.setRefreshing(refreshing));
    }

    protected boolean showInfoButton() {
        return false;
    }

    protected boolean showInfoOnStart() {
        return false;
    }

    protected boolean enableAutoMeasure() {
        return true;
    }

    private void showInfoDialogOnStart() {
        showInfoDialog(true);
    }

    protected Object getActivityForInfo() {
        return this;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * When the dialog opens at start, closing it triggers a one-time reminder that the info icon
     * remains available.
     */
    private void showInfoDialog(boolean showRemindInfo) {
        InfoDialog dialog = new InfoDialog(this, "About this Screen", null, getActivityForInfo());
        if (showRemindInfo)
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Unlike getInfoOnStartKey, this key has no class name in it, so the reminder
                    // is tracked by one key across all subclasses.
                    Util.runOnce(context, "reminduserthathecancheckdialoginfoadatotedr", new Runnable() {
                        @Override
                        public void run() {
                            MessageDialog.showMessage(context, "Info Always Available", "You can always click the (i) icon on the top right over there to find out more about this screen.\n\nJust FYI ;)");
                        }
                    });
                }
            });
        dialog.show();
    }

    /**
     * Both branches end in applyItemsAndRestore. The async branch loads items off the UI thread
     * behind a wait dialog, and the other loads them on the UI thread.
     */
    public void setAdapter() {
        Callback<ArrayList> callback = this::applyItemsAndRestore;
        if (shouldGetItemsAsync())
            BackgroundRunner.execute(()->runWithProgress(callback));
        else
            new UiThreadRunner().runOnUiThread(()->runWithAllItems(callback));
    }

    private void applyItemsAndRestore(ArrayList result) {
        setAdapter(result);
        savedPosition.restore();
    }

    // Scroll position of the list, persisted per activity class
    protected class SavedPosition {
        public int position;
        public int offset;

        public SavedPosition() {
        }

        private String getStorageKey() {
            // For com.x.MyList the key is "com.x.MyList:savedposition".
            return RecyclerListActivity.this.getClass().getName() + ":savedposition";
        }

        /**
         * With nothing stored, the current fields are left as they are, which is 0 and 0 on a new
         * instance.
         */
        private void load() {
            String storage = SharedPrefsHelper.getString(context, getStorageKey());
            if (storage != null) {
                SavedPosition savedPosition = GsonHolder.get().fromJson(storage, SavedPosition.class);
                this.position = savedPosition.position;
                this.offset = savedPosition.offset;
            }
        }

        private void save() {
            SharedPrefsHelper.setString(context, getStorageKey(), GsonHolder.get().toJson(this));
        }

        private void setPositionAndSave(int position, int offset) {
            this.position = position;
            this.offset = offset;
            save();
        }

        /**
         * Reads the stored values again each time, so the last capture wins over whatever the
         * fields held.
         */
        public void restore() {
            load();
            layoutManager.scrollToPositionWithOffset(position, offset);
        }

        /**
         * Stores the first visible item's index and its top edge relative to the list padding. For
         * example, a first child at top -30 with padding 8 stores offset -38, and scrolling back
         * with that offset puts the partly hidden item in the same place. With no children the
         * offset is 0, and findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1).
         */
        public void capture() {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            View c = recyclerView.getChildAt(0);
            int topOffset = c == null ? 0 : c.getTop() - recyclerView.getPaddingTop();
            setPositionAndSave(firstVisiblePosition, topOffset);
        }
    }
}
