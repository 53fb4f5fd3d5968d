/*
 * Lists saved intent definitions and lets the user create, edit, import and export them. Creating
 * asks for a name and adds an IntentInfo to the store. Long-pressing opens a numbered menu whose
 * edits all pass through showEditDialog, which reads the current value, applies the entered one,
 * updates the store and refreshes the list. Clicking an intent opens its extras, and "Set
 * Categories" opens its categories; each does so by putting the intent's id in the action of an
 * explicit Intent. Import goes through a file picked in FileBrowser and returned via
 * onActivityResult, or through pasted JSON handled by ImportCallback, and both end in
 * importIntent, while export sends the JSON form as plain text.
 */
package com.fenvolia.autoshare.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.fenvolia.analytics.Analytics;
import callbacks.Callback;
import callback.ValueGetter;
import dialogs.InfoDialog;
import dialogs.InputDialog;
import dialog.ListDialog;
import dialog.OptionDialog;
import dialog.TipDialog;
import app.norrelix.IntentInfoDatabase;
import app.menu.BaseListActivity;
import app.menu.MenuAction;
import app.menu.MenuActionProvider;
import app.menu.MenuEntryList;
import menu.MenuHelper;
import app.menu.MenuOption;
import app.menu.MenuSection;
import app.share.ShareUtils;
import files.FileBrowser;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfoAdapter;
import com.fenvolia.autoshare.intentinfo.IntentInfoFactory;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.common.entities.Entity;

import java.util.HashMap;

public class ActivityIntentInfos extends BaseListActivity {
	/**
	 * Dialog returned by the last showImportDialog call.
	 */
	AlertDialog importDialog;
	/**
	 * Only "Target" maps to a string array, so showEditDialog's list mode fits just that property.
	 */
	private static HashMap<String, Integer> resourceIds = new HashMap<>();

	static {
		resourceIds.put("Target", R.array.targets);
	}

	@Override
	protected void reloadItems() {
		// Adds an intent named by user input rather than reloading from the store; the add toolbar
		// option calls this.
		InputDialog.show(activity, "Name", "Set a name for the intent", new Callback<String>() {

			@Override
			public void run(String value) {
				IntentInfo intent = new IntentInfo(value);
				((IntentInfoDatabase) store).add(intent);
				// Hint that more properties are set by long press and extras by a click.
				new TipDialog(activity, "intentinfoinst",
						"Now you can long press the Intent to set more properties.\n\nYou can also click the Intent to set its Extras.");
				refreshListAsync();
				// Records the creation with the entered name as the event label.
				Analytics.trackEvent(activity, "Intent", "Create",value);
			}
		});
	}
	@Override
	protected MenuSection createMenuHelper() {
		// Three toolbar options: add (with a second callback handled by onRefreshSelected), the
		// import choice under the info id, and help.
		MenuOption[] options = new MenuOption[] {
			new MenuOption(R.id.action_add_intentinfo, new Callback<MenuItem>() {
				@Override
				public void run(MenuItem menu) {
					onAddClicked(menu);
				}
			}, new Callback<MenuItem>() {
				@Override
				public void run(MenuItem item) {
					onRefreshSelected(item);
				}
			}), new MenuOption(R.id.action_info, new Callback<MenuItem>() {
				@Override
				public void run(MenuItem menu) {
					showInfoDialog(menu);
				}
			}), new MenuOption(R.id.action_help, new Callback<MenuItem>() {

				@Override
				public void run(MenuItem menu) {
					showHelp(menu);
				}

				
			}) };
		MenuSection menuSection = new MenuSection(R.menu.menu_main, options);
		// The section is attached here and also returned to the base class.
		MenuHelper.attach(this, menuSection);
		return menuSection;
	}
	@Override
	protected String getItemType() {
		return "Intent";
	}

	public void importIntent(String contents) {
		// Parsing and storing are left to IntentInfo.importIntent; the list is refreshed once it
		// returns.
		IntentInfo.importIntent(activity, contents);
		refreshListAsync();
	}

	private void onAddClicked(MenuItem item) {
		reloadItems();
	}

	private void onRefreshSelected(MenuItem item) {
		// With icons shown the item gets the base class's icon and stays enabled; otherwise it is
		// hidden.
		if (showMenuIcons()) {
			item.setIcon(getMenuIconResId());
			item.setEnabled(showMenuIcons());
		} else {
			item.setVisible(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file picked in FileBrowser.browse is imported like pasted content.
		if (requestCode == FileBrowser.REQUEST_CODE && resultCode == RESULT_OK && data != null)
			importIntent(FileBrowser.getContents(activity, data));
	}

	private void showInfoDialog(MenuItem item) {
		// Offers the two import routes: "Import File" runs the file browser and "Intent Content"
		// opens the JSON input.
		final Runnable browseFiles = new BrowseFilesRunnable(this);
		OptionDialog.showOptions(activity, "Browse for files?", "You can either import the Intent content directly or import from a file", "Import File",
				"Intent Content", browseFiles, new Runnable() {
					@Override
					public void run() {
						showImportDialog();
					}
				});
	}

	private void showImportDialog() {
		importDialog = InputDialog.show(activity, "Import", "Import Intent Content in JSON format", new ImportCallback(this));
	}

	private void editTextProperty(final IntentInfo intentInfo, String property, String propertyTip, ValueGetter<String> valueGetter, Callback<String> valueEnteredCallback) {
		// Text-input form of showEditDialog, used for every property except Target.
		showEditDialog(intentInfo, property, propertyTip, valueGetter, valueEnteredCallback, false);
	}

	private void shareIntentInfo(IntentInfo intentInfo) {
		// The JSON from IntentInfo.toJson goes out as EXTRA_TEXT, and an intent named "Share" gets
		// the subject "Share Intent for AutoShare".
		String json = intentInfo.toJson(activity);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, json);
		intent.putExtra(Intent.EXTRA_SUBJECT, intentInfo.getName() + " Intent for AutoShare");
		startActivity(intent);
	}

	@Override
	protected void onItemSelected(Entity item) {
		openExtras((IntentInfo) item);
	}

	protected void openExtras(IntentInfo intentInfo) {
		// The id travels as the action; setClass makes the Intent explicit, and
		// ActivityIntentExtraInfos reads the id back in onCreate.
		Intent intent = new Intent(intentInfo.getId());
		intent.setClass(activity, ActivityIntentExtraInfos.class);
		activity.startActivity(intent);
	}

	private void showHelp(MenuItem menuItem) {
		new InfoDialog(activity).show();
	}

	@Override
	protected boolean isCachingEnabled() {
		return ShareUtils.isCachingEnabled(activity);
	}

	private void showEditDialog(final IntentInfo intentInfo, final String property, String propertyTip, ValueGetter<String> valueGetter, Callback<String> valueEnteredCallback,
			final boolean isListPreference) {
		try {
			// Runs on confirmation in this order: setter, then store update, then list refresh, so
			// the stored row holds the new value.
			final Callback<String> callbackWrapper = new Callback<String>() {

				@Override
				public void run(String value) {
					valueEnteredCallback.run(value);
					((IntentInfoDatabase) store).update(intentInfo);
					refreshListAsync();
				}

			};
			// e.g. "Class" with a null tip gives "Set Class", while "Data" gives "Set Data
			// (normally a URL)".
			String message = "Set " + property + (propertyTip != null ? " (" + propertyTip + ")" : "");
			String value = valueGetter.call();
			if (isListPreference) {
				// For "Target" the choices come from the targets array, with the current target
				// preselected.
				ListDialog.showWithSelection(activity, property, message, getResources().getStringArray(resourceIds.get(property)), value, callbackWrapper);
			} else {
				InputDialog.showWithValue(activity, property, message, value, callbackWrapper);
			}
		} catch (Exception e) {
			// Failures while preparing or showing the dialog are reported, not thrown.
			ShareUtils.reportError(activity, e);
		}

	}

	@Override
	protected IntentInfoAdapter createAdapter() {
		// Storage is prepared before the store is read for the adapter.
		ShareUtils.prepareStorage(activity);
		// getAll's result is cast to IntentInfos, the collection type the adapter takes.
		return new IntentInfoAdapter(this, (IntentInfos) ((IntentInfoDatabase) store).getAll(), new IntentInfoFactory(), getListView());
	}

	@Override
	protected IntentInfoDatabase createStore() {
		return IntentInfoDatabase.getInstance(activity);
	}

	@Override
	protected MenuActionProvider getController() {
		return new MenuActionProvider<IntentInfo>() {

			@Override
			public void populate(MenuEntryList entries, final IntentInfo intentInfo) {

				// The numbers 1 to 10 fix the order of the long-press menu entries.
				entries.addEntry(1, "Set Categories", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, IntentInfo info) {
						// Same id-as-action handoff as openExtras, here to the categories screen.
						Intent intent = new Intent(info.getId());
						intent.setClass(context, ActivityIntentCategoryInfos.class);
						context.startActivity(intent);
					}
				});
				entries.addEntry(2, "Set App", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						editTextProperty(intentInfo, "App", "Name of the app that created this Intent or that the intent is destined for",
								new ValueGetter<String>() {
									@Override
									public String call() {
										return intentInfo.getApp();
									}
								}, new Callback<String>() {
									@Override
									public void run(String value) {
										intentInfo.setApp(value);
									}
								});
					}
				});
				entries.addEntry(3, "Set Action", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						editTextProperty(intentInfo, "Action", "something like android.intent.action.SEND", new ValueGetter<String>() {
							@Override
							public String call() {
								return intentInfo.getAction();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {
								intentInfo.setAction(value);
							}
						});
					}
				});
				entries.addEntry(4, "Set Data", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						editTextProperty(intentInfo, "Data", "normally a URL", new ValueGetter<String>() {
							@Override
							public String call() {
								return intentInfo.getData();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {
								intentInfo.setData(value);
							}
						});
					}

				});
				entries.addEntry(5, "Set Type", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						editTextProperty(intentInfo, "Type", "something like file/jpeg", new ValueGetter<String>() {
							@Override
							public String call() {
								return intentInfo.getMimetype();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {
								intentInfo.setMimetype(value);
							}
						});
					}
				});
				entries.addEntry(6, "Set Target", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						// The only list-backed edit in this menu; see resourceIds.
						showEditDialog(intentInfo, "Target", null, new ValueGetter<String>() {
							@Override
							public String call() {
								return intentInfo.getTarget();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {
								intentInfo.setTarget(value);
							}
						}, true);
					}
				});
				entries.addEntry(7, "Set Package", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						editTextProperty(intentInfo, "Package",
								"Get Package from Google Play url.\n\nFor instance AutoShare's url is\n\nhttps://play.google.com/store/apps/details?id=com.example.autoshare\n\nand package is\n\ncom.example.autoshare",
								new ValueGetter<String>() {
									@Override
									public String call() {
										return intentInfo.getPck();
									}
								}, new Callback<String>() {
									@Override
									public void run(String value) {
										intentInfo.setPck(value);
									}
								});
					}
				});
				entries.addEntry(8, "Set Class", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						editTextProperty(intentInfo, "Class", null, new ValueGetter<String>() {
							@Override
							public String call() {
								return intentInfo.getCls();
							}
						}, new Callback<String>() {
							@Override
							public void run(String value) {
								intentInfo.setCls(value);
							}
						});
					}
				});
				// The label is chosen from hasOutput when the menu is built: an intent with output
				// shows "Disable output", and tapping it sets output to false and writes it to the
				// store.
				entries.addEntry(9, (intentInfo.hasOutput() ? "Disable" : "Enable") + " output", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, IntentInfo info) {
						info.setOutput(!info.hasOutput());
						store.update(info);
					}
				});
				entries.addEntry(10, "Export Intent", new MenuAction<IntentInfo>() {

					@Override
					public void perform(Context context, final IntentInfo intentInfo) {
						// Exports by sending the intent's JSON through shareIntentInfo.
						shareIntentInfo(intentInfo);
					}
				});
			}

		};
	}
}
