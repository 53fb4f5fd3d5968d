/*
 * Base activity that lists items from the helper given by getDbHelper, shown through an adapter
 * from getAdapter. onCreate sets up the layout, list view, listeners and an optional broadcast
 * receiver. onResume registers that receiver and reloads the list, and onStop unregisters it.
 * Context menu entries are rename, delete and any options from a long click handler factory,
 * dispatched by item id in onContextItemSelected. Deleting, restoring and matching broadcasts all
 * reload the list through setListObjects, which posts through UIHandler.
 */
package com.fenvolia.common8.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvolia.analytics.Analytics;
import com.fenvolia.common.Ads;
import com.fenvolia.common.R;
import com.fenvolia.common.UIHandler;
import com.fenvolia.common.Util;
import callbacks.Callback;
import com.fenvolia.common.adapter.ArrayListAdapter;
import com.fenvolia.common.control.ArrayListAdapterControl;
import com.fenvolia.common.dialogs.Dialog2Choices;
import com.fenvolia.common.dialogs.DialogInfo;
import com.fenvolia.common.dialogs.DialogInput;
import com.fenvolia.common.dialogs.DialogOk;
import com.fenvolia.common.entities.ArrayListAdapterItem;
import com.fenvolia.common8.db.ItemDB;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base activity showing a list of items stored in a database, with
 * rename/delete context menu options, optional long click options and
 * backup/restore of the database.
 */
public abstract class ActivityObjectList<TDB extends ItemDB<TArrayList, TItem, TControl>, TAdapter extends ArrayListAdapter<TArrayList, TItem, TControl>, TArrayList extends ArrayList<TItem>, TItem extends ArrayListAdapterItem<TArrayList, TItem, TControl>, TControl extends ArrayListAdapterControl<TItem, TArrayList, TControl>> extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected Activity context;
	protected TDB db;

	boolean adapterset = false;
	TAdapter adapter = null;
	Ads ads;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onBeforeSetContentView() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first so the anonymous callbacks and dialogs created later refer to this activity.
		context = this;
		super.onCreate(savedInstanceState);
		// Uncaught exceptions are routed to the subclass's notifyException.
		Util.setUncaughtExceptionHandler(new Callback<Throwable>() {

			@Override
			public void run(Throwable ex) {
				notifyException(ex);
			}
		});
		// Hook for work that must happen before the layout is inflated.
		onBeforeSetContentView();
		setContentView(R.layout.activity_objectlist);
		db = getDbHelper();
		// Fetched after setContentView because findListView looks the view up in the inflated
		// layout.
		listView = findListView();
		getListView().setOnItemClickListener(this);
		// The activity itself supplies onCreateContextMenu, so long pressing a row builds the menu
		// below.
		getListView().setOnCreateContextMenuListener(this);
		// A receiver exists only when getBroadcastReceiverAction is non-null. Each matching
		// broadcast reloads the list.
		if (hasBroadcastReceiver()) {
			this.receiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					setListObjects();
				}
			};
			// Created on the thread running onCreate and passed to registerReceiver, so onReceive
			// runs on that thread's looper.
			mHandler = new Handler();
			intentToReceiveFilter = new IntentFilter();
			intentToReceiveFilter.addAction(getBroadcastReceiverAction());
		}
		ads = new Ads(this, isLite(), true);
	}

	protected abstract boolean isLite();

	protected abstract void notifyException(Throwable ex);

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.trackActivity(this);
	}

	private boolean hasBroadcastReceiver() {
		return getBroadcastReceiverAction() != null;
	}

	protected String getBroadcastReceiverAction() {
		return null;
	}

	public ListView findListView() {
		return (ListView) findViewById(R.id.listView_objects);
	}

	private ListView listView;

	public ListView getListView() {
		return listView;
	}

	private void setListAdapter() {
		setListAdapter(getAdapter(false));
	}

	protected abstract TAdapter getAdapter();

	private void setListAdapter(TAdapter adapter) {
		getListView().setAdapter(adapter);
	}

	/**
	 * Posts the work through a UIHandler. While adapterset is false it builds and sets a fresh
	 * adapter; otherwise it only notifies the cached one.
	 */
	protected void setListObjects() {
		new UIHandler().post(new Runnable() {

			@Override
			public void run() {
				if (!adapterset)
					getListView().setAdapter(getAdapter(true));
				else
					notifyDatasetChanged();
			}
		});
	}

	/**
	 * Caches the subclass adapter. Passing true forces a new one from getAdapter(); passing false
	 * reuses the cache and builds one only if none exists.
	 */
	protected TAdapter getAdapter(boolean refreshAdapter) {
		if (this.adapter == null || refreshAdapter)
			this.adapter = getAdapter();
		return this.adapter;
	}

	private static final int CONTEXT_MENU_RENAME = 885;
	private static final int CONTEXT_MENU_DELETE = 787;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		TItem selectedItemContextMenu = getLongSelectedItem(menuInfo);
		if (selectedItemContextMenu != null) {
			menu.setHeaderTitle(getItemName(selectedItemContextMenu));
			// Order values: rename at 0, delete at 1 and long click options from 2 upward. Delete
			// keeps 1 even when rename is disabled.
			int menuOptionId = 0;
			if (enabledRenameOption(selectedItemContextMenu))
				menu.add(0, CONTEXT_MENU_RENAME, menuOptionId, getRenameString());
			if (enabledDeleteOption(selectedItemContextMenu))
				menu.add(0, CONTEXT_MENU_DELETE, ++menuOptionId, "Delete");
			if (hasLongClickHandlerFactory()) {
				LongClickOptions<TDB, TAdapter, TArrayList, TItem, TControl> options = getLongClickOptions(selectedItemContextMenu);
				// Option ids share one id space with the rename and delete constants, which
				// onContextItemSelected checks first.
				for (LongClickOption<TDB, TAdapter, TArrayList, TItem, TControl> longClickOption : options) {
					int id = longClickOption.getId();
					menu.add(0, id, ++menuOptionId, longClickOption.getName());
				}
			}
		} else {
			// Shown when the pressed row yields no item.
			menu.add(0, 12101, 0, "No item Selected");
		}
	}

	protected boolean enabledRenameOption(TItem selectedItemContextMenu) {
		return true;
	}

	protected boolean enabledDeleteOption(TItem selectedItemContextMenu) {
		return true;
	}

	public String getRenameString() {
		return "Rename";
	}

	protected String getItemName(TItem selectedItemContextMenu) {
		return selectedItemContextMenu.getName();
	}

	/**
	 * Assumes menuInfo is an AdapterContextMenuInfo and that the pressed row view is the control
	 * itself, as getControlFromView casts it.
	 */
	public TItem getLongSelectedItem(ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		TControl control = getControlFromView(info.targetView);
		TItem selectedItemContextMenu = control.getItem();
		return selectedItemContextMenu;
	}

	protected abstract String getItemTypeName();

	protected String getItemTypeNamePlural() {
		return getItemTypeName() + "s";
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item is taken again from the menu info of the chosen entry rather than kept from
		// when the menu was built.
		final TItem selectedItemContextMenu = getLongSelectedItem(item.getMenuInfo());
		if ((item.getItemId() == CONTEXT_MENU_DELETE)) {
			deleteItem(selectedItemContextMenu);
		} else if ((item.getItemId() == CONTEXT_MENU_RENAME)) {
			showRenameItemDialog(selectedItemContextMenu);
		} else if (hasLongClickHandlerFactory()) {
			// Options are rebuilt for the item and looked up by menu id. An id without a handler
			// does nothing, and the event is still reported as handled.
			LongClickOptions<TDB, TAdapter, TArrayList, TItem, TControl> longClickOptions = getLongClickOptions(selectedItemContextMenu);
			LongClickHandler<TDB, TAdapter, TArrayList, TItem, TControl> longClickHandler = longClickOptions.getOption(item.getItemId());
			if (longClickHandler != null)
				longClickHandler.handle(context, selectedItemContextMenu);
		}
		return true;
	}

	public void showRenameItemDialog(final TItem selectedItemContextMenu) {
		// The input starts with the current name. Confirming passes the entered text to
		// renameItem.
		DialogInput.show(this, getRenameString(), "Enter new " + getRenameItemTitleDescription() + " for " + getItemTypeName() + " " + getItemName(selectedItemContextMenu), getItemName(selectedItemContextMenu), new Callback<String>() {

			@Override
			public void run(String name) {
				renameItem(selectedItemContextMenu, name);
			}
		});
	}

	private boolean hasLongClickHandlerFactory() {
		return getLongClickHandlerFactory() != null;
	}

	private LongClickOptions<TDB, TAdapter, TArrayList, TItem, TControl> getLongClickOptions(TItem selectedItemContextMenu) {
		return getLongClickHandlerFactory().getOptions(selectedItemContextMenu);
	}

	protected LongClickHandlerFactory<TDB, TAdapter, TArrayList, TItem, TControl> getLongClickHandlerFactory() {
		return null;
	}

	private LongClickHandlerFactory<TDB, TAdapter, TArrayList, TItem, TControl> longClickHandlerFactory = null;
	private LongClickOptions<TDB, TAdapter, TArrayList, TItem, TControl> longClickOptions;

	protected String getRenameItemTitleDescription() {
		return "name";
	}

	protected void deleteItem(final TItem selectedItemContextMenu) {
		// Deletes through the database helper, then reloads the list from it.
		db.delete(selectedItemContextMenu);
		setListObjects();
	}

	protected void renameItem(final TItem selectedItemContextMenu, String name) {
		selectedItemContextMenu.setName(name);
		db.update(selectedItemContextMenu);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are expected to be the control views themselves. The clicked item goes to the
		// subclass's onItemClicked.
		TControl control = getControlFromView(view);
		onItemClicked(control.getItem());
	}

	protected abstract void onItemClicked(TItem item);

	private IntentFilter intentToReceiveFilter;
	private BroadcastReceiver receiver;
	private Handler mHandler;
	private boolean registered = false;

	private static final int ADD_ITEM_MENU_ITEM = 0;

	/**
	 * Unchecked cast of the row view to the control type. getLongSelectedItem and onItemClick both
	 * depend on it.
	 */
	public TControl getControlFromView(View view) {
		return (TControl) view;
	}

	/**
	 * The click is handed to the menu's options before the default handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		getOptionsMenuNotNull().select(item);
		return super.onOptionsItemSelected(item);
	}

	protected int getAddItemDrawableResId() {
		return R.drawable.content_new_dark;
	}

	protected boolean enableAddItemOption() {
		return true;
	}

	/**
	 * Every option's prepare callback runs each time the menu is about to be shown.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		OptionsMenu optionsMenu = getOptionsMenuNotNull();
		for (MenuOption menuOption : optionsMenu.getMenuOptions()) {
			menuOption.prepare(menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflated from the menu's resource before create binds options to the inflated items.
		getMenuInflater().inflate(getOptionsMenuNotNull().getMenuResId(), menu);
		getOptionsMenuNotNull().create(menu);
		return true;
	}

	private OptionsMenu optionsMenu;

	/**
	 * Built once per activity instance from getOptionsMenu and reused by create, prepare and
	 * select.
	 */
	private OptionsMenu getOptionsMenuNotNull() {
		if (this.optionsMenu == null)
			this.optionsMenu = getOptionsMenu();
		return this.optionsMenu;
	}

	protected OptionsMenu getOptionsMenu() {
		return new OptionsMenu(R.menu.activity_objectlist,
				// Add item
				new MenuOption(R.id.config_add,
						new Callback<MenuItem>() {
							@Override
							public void run(MenuItem menuItem) {
								addItem();

							}
						}, new Callback<MenuItem>() {
							@Override
							public void run(MenuItem addItem) {
								// When enableAddItemOption is false, the add entry is hidden
								// rather than shown disabled.
								if (enableAddItemOption()) {
									addItem.setIcon(getAddItemDrawableResId());
									addItem.setEnabled(enableAddItemOption());
								} else
									addItem.setVisible(false);
							}
						}),
				// Help
				new MenuOption(R.id.config_help, new Callback<MenuItem>() {
					@Override
					public void run(MenuItem menuItem) {
						DialogInfo dialogInfo = new DialogInfo(context);
						dialogInfo.show();
					}
				}),
				// Backup/Restore
				new MenuOption(R.id.config_backup_restore, new Callback<MenuItem>() {
					@Override
					public void run(MenuItem menuItem) {
						backupRestoreDb();
					}
				}));
	}

	protected String getDBBackupName() {
		return null;
	}

	protected void onRestoreDb() {
	};

	protected abstract void addItem();

	/**
	 * The registered flag keeps onResume from registering twice when the activity resumes again
	 * without having been stopped.
	 */
	public void registerReceiver() {
		if ((this.receiver != null) && (this.registered == false)) {
			this.registered = true;
			registerReceiver(this.receiver, this.intentToReceiveFilter, null, this.mHandler);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unregisters only what onResume registered, and clears the flag so the next resume
		// registers again.
		if ((this.receiver != null) && (this.registered == true)) {
			unregisterReceiver(this.receiver);
			this.registered = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
		// The list is reloaded on every resume.
		setListObjects();
		ads.resume();
	}

	@Override
	protected void onPause() {
		ads.pause();
		super.onPause();
	}

	public void notifyDatasetChanged() {
		getAdapter(false).notifyDataSetChanged();
	}

	private void backupDb() {
		try {
			// db.backup returns the backup location, used both as the notification's view intent
			// data and as its text. An IOException shows its message in a toast instead.
			String location = db.backup(getDBBackupName());
			Intent intentViewLocation = new Intent(android.content.Intent.ACTION_VIEW);
			intentViewLocation.setData(Uri.parse(location));
			Util.notify(context, R.drawable.ic_launcher, "Backed up your " + getItemTypeNamePlural(), location, intentViewLocation, false);
			Util.showToastLong(context, "Successfully backed up your " + getItemTypeNamePlural());
		} catch (IOException e) {
			Util.showToastLong(context, "Can't backup: " + e.getMessage());
		}
	}

	protected abstract TDB getDbHelper();

	protected void backupRestoreDb() {
		// With a restorable backup the user picks backup or restore. Without one, only a backup
		// confirmation is offered.
		if (db.canRestore(getDBBackupName())) {
			Dialog2Choices.show(context, "Manage " + getItemTypeNamePlural(), "Would you like to backup or restore your " + getItemTypeNamePlural() + "?", "Backup", "Restore", new Runnable() {
				@Override
				public void run() {
					// Backup pressed
					backupDb();
				}
			}, new Runnable() {

				@Override
				public void run() {
					// Restore pressed
					try {
						db.restore(getDBBackupName());
						Util.showToastLong(context, "Restored");
						// After restoring, the list reloads and then the onRestoreDb hook runs.
						setListObjects();
						onRestoreDb();
					} catch (IOException e) {
						Util.showToastLong(context, "Can't restore: " + e.getMessage());
					}
				}
			});
		} else {
			DialogOk.show(context, "Backing up", "Backup your " + getItemTypeNamePlural() + "?", new Runnable() {

				@Override
				public void run() {
					backupDb();
				}
			});
		}
	}

}
