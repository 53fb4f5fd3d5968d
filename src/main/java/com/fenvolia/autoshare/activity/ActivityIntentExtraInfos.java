/*
 * Lists and edits the extras of one saved intent, whose id arrives as the launching Intent's
 * action in onCreate and filters the adapter's query. Long-pressing an extra offers edits of
 * description, key and type. Each of these goes through showEditDialog, which pre-fills the dialog
 * from a getter, applies the entered value through a setter, then saves the extra and refreshes
 * the list. A fourth entry flips input/output directly. New extras come from a chain of dialogs
 * that reloadItems starts with ExtraDescriptionCallback, and types are shown by display name but
 * stored as identifiers, translated through getTypeMap.
 */
package com.fenvolia.autoshare.activity;

import callbacks.Callback;
import callback.ValueGetter;
import dialogs.InputDialog;
import dialog.ListDialog;
import app.norrelix.IntentExtraDatabase;
import app.menu.BaseListActivity;
import app.menu.MenuAction;
import app.menu.MenuActionProvider;
import app.menu.MenuEntryList;
import app.share.ShareUtils;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfoAdapter;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfoFactory;
import com.fenvolia.common.entities.Entity;

import java.util.HashMap;
import java.util.Set;

public class ActivityIntentExtraInfos extends BaseListActivity {
	/**
	 * Lazily built cache from display type name to stored type identifier; being static, it is
	 * filled from resources once and then shared by every instance.
	 */
	private static HashMap<String, String> typeNames;
	/**
	 * Id of the parent intent, taken from the launching Intent's action; extras are queried and
	 * created under it.
	 */
	String intentInfoId;
	/**
	 * Property name to string-array resource used when showEditDialog shows a list; only "Type" is
	 * registered, so list mode works only for that property.
	 */
	private static HashMap<String, Integer> resourceIds = new HashMap<>();

	static {
		resourceIds.put("Type", R.array.extratypes);
	}

	@Override
	protected String getItemType() {
		return "Extra";
	}

	@Override
	protected boolean isCachingEnabled() {
		return ShareUtils.isCachingEnabled(activity);
	}

	@Override
	protected void onItemSelected(Entity item) {
		onExtraSelected((IntentExtraInfo) item);
	}

	@Override
	protected MenuActionProvider getController() {
		return new MenuActionProvider<IntentExtraInfo>() {

			@Override
			public void populate(MenuEntryList entries, final IntentExtraInfo info) {
				entries.addEntry(1, "Set Description", new MenuAction<IntentExtraInfo>() {

					@Override
					public void perform(final Context context, final IntentExtraInfo extra) {
						showEditDialog(extra, "Description", "What does the extra mean?", new ValueGetter<String>() {
							@Override
							public String call() {
								return extra.getDescription();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {
								extra.setDescription(value);
							}
						}, false);
					}
				});
				entries.addEntry(2, "Set Key", new MenuAction<IntentExtraInfo>() {

					@Override
					public void perform(final Context context, final IntentExtraInfo extra) {
						showEditDialog(extra, "Key", "something like android.intent.extra.TEXT", new ValueGetter<String>() {
							@Override
							public String call() {
								return extra.getKey();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {
								// The key is part of the id: the row goes, and showEditDialog saves it anew.
								store.deleteItem(extra);
								// The deletion must come first, while the extra still carries its
								// old key; the new key reaches the store only when the wrapper
								// saves.
								extra.setKey(value);
							}
						}, false);
					}
				});
				entries.addEntry(3, "Set Type", new MenuAction<IntentExtraInfo>() {
					@Override
					public void perform(final Context context, final IntentExtraInfo extra) {
						showEditDialog(extra, "Type", null, new ValueGetter<String>() {
							@Override
							public String call() {
								// Reverse lookup from stored identifier to display name so the
								// list dialog can preselect it, e.g. a stored "Integer" returns
								// the fourth entry of the extratypes array; an identifier with no
								// match is returned as stored.
								Set<String> types = getTypeMap().keySet();
								for (String type : types) {
									String extraValue = getTypeMap().get(type);
									if (extraValue.equals(extra.getType())) {
										return type;
									}
								}
								return extra.getType();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {

								// The chosen display name is mapped back to its identifier; a name
								// missing from the map would store null.
								extra.setType(getTypeMap().get(value));
							}
						}, true);
					}
				});
				MenuAction<IntentExtraInfo> makeExtraInputOrOutput = new MenuAction<IntentExtraInfo>() {

					@Override
					public void perform(Context context, IntentExtraInfo info) {
						// Flips the flag and writes it straight to the store instead of going
						// through showEditDialog; the entry's label is chosen from the state when
						// the menu is built.
						info.setOutput(!info.isOutput());
						store.update(info);
					}
				};
				entries.addEntry(4, "Set as " + (info.isOutput() ? "input" : "output") + " extra", makeExtraInputOrOutput);
			}

		};
	}

	public String[] getTypeNames() {
		return getResources().getStringArray(R.array.extratypes);
	}

	// Maps the displayed type names to the stored type identifiers
	HashMap<String, String> getTypeMap() {
		// Relies on extratypes holding at least seven entries in this order; a shorter array
		// throws an index error here.
		if (typeNames == null) {
			typeNames = new HashMap<>();
			String[] typeNameArray = getTypeNames();
			typeNames.put(typeNameArray[0], "String");
			typeNames.put(typeNameArray[1], "Boolean");
			typeNames.put(typeNameArray[2], "StringList");
			typeNames.put(typeNameArray[3], "Integer");
			typeNames.put(typeNameArray[4], "IntegerList");
			typeNames.put(typeNameArray[5], "Float");
			typeNames.put(typeNameArray[6], "Long");
		}
		return typeNames;
	}

	@Override
	protected void reloadItems() {
		// Starts the creation chain with the name; description, key and type follow in the next
		// callbacks, and ExtraCreateCallback adds the finished extra.
		InputDialog.show(activity, "Name", "Input the Extra's Friendly Name (can be anything you want)", new ExtraDescriptionCallback(this));
	}

	@Override
	protected IntentExtraDatabase createStore() {
		return IntentExtraDatabase.getInstance(activity);
	}

	@Override
	protected IntentExtraInfoAdapter createAdapter() {
		// Only extras whose parent id equals intentInfoId are loaded.
		return new IntentExtraInfoAdapter(this, ((IntentExtraDatabase) store).queryByIntentInfoId(intentInfoId), new IntentExtraInfoFactory(), getListView());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ActivityIntentInfos.openExtras puts the intent's id in the action, so this holds the
		// parent id rather than a real action.
		intentInfoId = getIntent().getAction();
	}

	protected void onExtraSelected(final IntentExtraInfo extra) {

	}

	private void showEditDialog(final IntentExtraInfo extra, final String property, String propertyTip, ValueGetter<String> valueGetter,
			Callback<String> valueEnteredCallback, final boolean isListPreference) {
		try {
			// Runs when the user confirms: the caller's setter runs first so the saved extra holds
			// the new value, then the list is reloaded.
			final Callback<String> callbackWrapper = new Callback<String>() {

				@Override
				public void run(String value) {
					valueEnteredCallback.run(value);
					((IntentExtraDatabase) store).saveItem(extra);
					refreshListAsync();
				}
			};
			// e.g. property "Key" with its tip gives "Set Key (something like ...)", while "Type"
			// with a null tip gives just "Set Type".
			String message = "Set " + property + (propertyTip != null ? " (" + propertyTip + ")" : "");
			String value = valueGetter.call();
			if (isListPreference) {
				// Options come from the resource registered in resourceIds, and value preselects
				// the current display name.
				ListDialog.showWithSelection(activity, property, message, getResources().getStringArray(resourceIds.get(property)), value, callbackWrapper);
			} else {
				InputDialog.showWithValue(activity, property, message, value, callbackWrapper);
			}
		} catch (Exception e) {
			// Failures while building or showing the dialog are reported instead of propagating.
			ShareUtils.reportError(activity, e);
		}

	}
}
