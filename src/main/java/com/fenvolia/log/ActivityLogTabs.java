/*
 * Shows stored log entries grouped by category and offers static helpers that write new entries.
 * The helpers always print to logcat. When logging is enabled they also queue an InsertLogJob,
 * whose NewLogEvent makes a started activity call reloadLogs. reloadLogs queues the load job, and
 * that job's LogsLoadedEvent replaces logs and redraws the screen. The activity is registered on
 * the default EventBus only between onStart and onStop, and each onStart reloads. All drawing goes
 * through refreshViews, which rebuilds the category spinner and the entry list for one spinner
 * position from the lazily built logGroups cache.
 */
package com.fenvolia.log;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.birbit.android.jobqueue.JobManager;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.BannerAdController;
import com.fenvolia.common.CollectionUtils;
import com.fenvolia.common.LayoutRes;
import com.fenvolia.common.MenuIds;
import com.fenvolia.common.MenuRes;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.StringRes;
import com.fenvolia.common.Util;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialog.DialogHandle;
import dialog.DialogHelper;
import jobs.BaseJob;

public class ActivityLogTabs extends androidx.fragment.app.FragmentActivity {

	BannerAdController ads;
	boolean destroyed=false;
	DialogHandle pendingLoad;
	Spinner categorySpinner;
    /**
     * Built from logs on first use by getLogGroups and kept until reloadLogs sets it to null.
     */
    private LogGroupList logGroups;
	/**
	 * Every loaded entry across all categories; reloadLogs sets it to an empty list and
	 * OnLogsLoaded sets it to the delivered list.
	 */
	private LogList logs;
	private boolean ready =false;
	/**
	 * Set just before refreshViews calls setSelection so the listener skips the event that call
	 * causes; the listener clears it again.
	 */
	private boolean suppressSelection = false;

	private Handler handler;

	private void refreshViews(int position) {
		// getSelectedItemPosition returns -1 when nothing is selected, so a negative position
		// means the first category.
		if (position < 0) position = 0;

		// the next selection event comes from setSelection below and must be ignored
		this.suppressSelection = true;

		// 1. ---- Spinner Categories ----
		ArrayList<String> categories = CollectionUtils.mapNonNullWithContext(
				getLogGroups(),
				LogGroup::getCategory
		);

		// With no groups the spinner gets one disabled placeholder item, so the clamp below always
		// lands on index 0.
		if (categories.size() == 0) {
			categories.add("No Logs");
			categorySpinner.setEnabled(false);
		} else {
			categorySpinner.setEnabled(true);
		}

		// A position past the end falls back to the last category; for example, position 5 with 3
		// categories becomes 2.
		if (categories.size() <= position) {
			position = categories.size() - 1;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<>(
				this,
				android.R.layout.simple_spinner_dropdown_item,
				categories
		);

		categorySpinner.setAdapter(adapter);
		categorySpinner.setSelection(position);

		// The listener is set again for the new adapter
		final int shownPosition = position;
		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView parent, View view, int pos, long id) {
				// a new adapter may report its selection twice: the shown category is not rebuilt
				if (suppressSelection || pos == shownPosition) {
					suppressSelection = false;
					return;
				}
				// Another category rebuilds everything, which also installs a new listener bound
				// to that position.
				refreshViews(pos);
			}

			@Override public void onNothingSelected(AdapterView parent) {}
		});

		// 2. ---- Log entries of the chosen category ----
		LogList logs = getLogsForCategory(
				position < getLogGroups().size()
						? getLogGroups().get(position).getCategory()
						: "none"
		);

		// The lookup above uses the spinner index directly as a group index, and with no groups it
		// asks for "none". Groups always hold at least one entry, so an empty list here is a fresh
		// one, and the placeholder never enters the cached groups.
		if (logs.size() == 0) {
			LogEntry emptyLog = new LogEntry();
			emptyLog.setDate("");
			emptyLog.setMessage("No Logs.");
			logs.add(emptyLog);
		}

		// 3. ---- ListView update ----
		ListView lvLogs = findViewById(MenuIds.listLogs);
		// A new adapter and factory are made on every refresh; the factory turns each LogEntry
		// into a LogEntryControl row.
		LogListAdapter adapterLogs = new LogListAdapter(
				this,
				logs,
				new LogControlFactory(),
				lvLogs
		);

		lvLogs.setAdapter(adapterLogs);
	}

	/**
	 * Intent extra holding a theme resource id, applied in onCreate.
	 */
	public static String THEME_EXTRA = "theme";

	/**
	 * Logging counts as on until the ENABLE_LOGS preference is first set to false.
	 */
	public static boolean isLoggingEnabled(Context context){
		return  SharedPrefsHelper.getBooleanOrDefault(context, "ENABLE_LOGS", true);
	}

	/**
	 * Deletes every stored row synchronously on the calling thread.
	 */
	public static void clearLogsInDatabase(Context c) {
		LogDatabase.getInstance(c).clear();
	}
	public static void setLoggingEnabled(Context context, boolean enabled){
		SharedPrefsHelper.setBoolean(context, "ENABLE_LOGS", enabled);
	}
	/**
	 * The cache reflects whatever logs held at the first call after a reload, until reloadLogs
	 * clears it again.
	 */
	private LogGroupList getLogGroups() {
		if (logGroups == null){
			logGroups = new LogGroupList(this.logs);
		}
		return logGroups;
	}

	/**
	 * Licensing messages are stored under the Licensing category only when the verbose-log
	 * preference is on.
	 */
	public static void logLicensing(Context c, final String message) {
		logIfEnabled(c, message, true, StringRes.prefVerboseLogs, "Licensing");
	}

	public static void logMessage(Context context, String message) {
		logWithTag(context, message, null);
	}

	/**
	 * The logcat line is always written, and a null tag prints as null. Storing needs logging
	 * enabled and a job manager, otherwise the entry is dropped. The tag becomes the stored
	 * category.
	 */
	public static void logWithTag(Context context, final String message, final String tag) {
		Log.v("APPLOGS", tag + "-" + message);
		if (!isLoggingEnabled(context))
			return;
		JobManager jobManager = AppContextHolder.getJobManager();
		if (jobManager != null)
			jobManager.addJobInBackground(new InsertLogJob(message, tag));
	}

	public static void logSystem(Context c, final String message, boolean checkEnabled, int prefId){
		logIfEnabled(c, message, checkEnabled, prefId, "System");
	}

	/**
	 * A null message is ignored entirely, even for logcat. With checkEnabled false the entry
	 * always goes through; otherwise the boolean preference with resource id prefId decides, and
	 * it defaults to false.
	 */
	public static void logIfEnabled(Context c, final String message, boolean checkEnabled, int prefId, String type){
		if (message == null)
			return;
		if (!checkEnabled) {
			logWithTag(c, message, type);
			return;
		}
		boolean enabled = SharedPrefsHelper.getBooleanByResIdOrDefault(c, prefId, false);
		if (enabled)
			logWithTag(c, message, type);
	}

	/**
	 * Takes its context from AppContextHolder, so callers need none.
	 */
	public static void logStatic(String message, boolean checkEnabled, String type){
		Context c = AppContextHolder.getContext();
		logIfEnabled(c, message, checkEnabled, StringRes.prefVerboseLogs, type);
	}

	/**
	 * checkEnabled is false, so preference id 0 is never read and errors are stored whenever
	 * logging is enabled.
	 */
	public static void logError(Context c, String message) {
		logIfEnabled(c, message, false, 0, "Error");
	}

	/**
	 * Passes checkEnabled true, so the entry is stored only when the verbose-log preference is on.
	 */
	public static void logAlways(String message, String type) {
		logStatic(message, true, type);
	}

	/**
	 * The lists are emptied before the load is queued, so any redraw before LogsLoadedEvent shows
	 * no logs.
	 */
	private void reloadLogs() {
		this.logs = new LogList();
		this.logGroups = null;
		JobManager jobManager = AppContextHolder.getJobManager();
		jobManager.addJobInBackground(createLoadJob());
	}

	/**
	 * Runs on the main thread, as view updates require. It redraws at the current spinner position
	 * and dismisses the pending dialog if one is set.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void OnLogsLoaded(LogsLoadedEvent event) {
		this.logs = event.getLogs();
		refreshSelection();
		if (this.pendingLoad != null) {
			this.pendingLoad.dismiss();
			this.pendingLoad = null;
		}
	}

	/**
	 * Receives the LogsLoadingEvent posted when LoadLogsJob is queued; nothing is done with it.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void OnLogsLoading(LogsLoadingEvent event) {
    }

    /**
     * Every stored entry posts a NewLogEvent, so while started the activity reloads the whole list
     * once per new entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnNewLog(NewLogEvent event) {
        reloadLogs();
    }

	public void clearLogs() {
		clearLogsInDatabase(this);
	}

	/**
	 * Subclasses may return another job; the screen updates only when a LogsLoadedEvent arrives.
	 */
	protected BaseJob createLoadJob() {
		return new LoadLogsJob();
	}

	protected LogList getLogsForCategory(String category) {
		return getLogGroups().getLogsForCategory(category);
	}

    /**
     * Hook for subclasses, run after super.onCreate and before the layout is set.
     */
    protected void initBeforeContentView() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate builds the window.
		if (getIntent().hasExtra(THEME_EXTRA)) {
			setTheme(getIntent().getIntExtra(THEME_EXTRA, android.R.style.Theme_Black));
		}
		super.onCreate(savedInstanceState);

		initBeforeContentView();
				
		setContentView(LayoutRes.activityLogTabs);
		categorySpinner = findViewById(MenuIds.spinnerCategories);
		handler = new Handler();
		// Lite mode is passed to BannerAdController and is false when the extra is absent.
		boolean isLite = getIntent().getBooleanExtra("EXTRA_IS_LITE", false);
		this.ads = new BannerAdController(this, isLite, true);
        
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(MenuRes.menuLogs, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed=true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Clearing runs on the main thread first, so the load queued afterward reads the emptied
		// table.
		if(item.getItemId() == MenuIds.menuClearLogs){
			clearLogs();
			reloadLogs();
			return true;
		} else if(item.getItemId() == MenuIds.menuToggleLogs){
			// The toast reports the new state, the opposite of the value read here.
			boolean log=isLoggingEnabled(this);
			setLoggingEnabled(this,!log);
			if(!log)
				Util.showToast(this, "Logs enabled");
			else
				Util.showToast(this, "Logs disabled");
			return true;
		} else if(item.getItemId() == MenuIds.menuCopyLogs){
			// Holds every loaded entry from all categories, not just the shown one, one "category
			// - date - message" line each, after the debug info and a blank line.
			final StringBuilder logText = new StringBuilder();
			Util.appendDebugInfo(this, logText);
			logText.append("\n");
			for (LogEntry logEntry : logs) {
				logText.append(String.format("%s - %s - %s\n", logEntry.getCategory(), logEntry.getDate(), logEntry.getMessage()));
			}
			// Both choices use the text built before the dialog opens: the first puts it on the
			// clipboard, the second passes it with the activity title to a share intent.
			DialogHelper.showTwoChoices(this, "Copy Log",
					"Copy Log to clipboard or share it?",
					"Clipboard", "Share",
					new Runnable(){
						public void run(){
							ClipboardManager clipboard = (ClipboardManager)
									getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(logText.toString());
							Toast.makeText(ActivityLogTabs.this, "Copied logs to clipboard", Toast.LENGTH_SHORT).show();

						}
					},
					new Runnable(){
						public void run(){
							String title = getTitle().toString();
							startActivity(Util.getShareIntent(ActivityLogTabs.this, title, logText.toString()));
						}
					});
			
			return true;
		} else {
			return false;
		}
	}
	
    @Override
    protected void onPause() {
        ads.pauseAd();
        super.onPause();
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        ads.resumeAd();
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		lifecycle.ActivityWatcher.onActivityStarted(this);
		// Events posted while stopped are not received, and the reload here catches up on them.
		EventBus.getDefault().register(this);
		reloadLogs();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);		
	}
	/**
	 * Keeps the same spinner index across a reload; refreshViews clamps it if there are now fewer
	 * categories.
	 */
	public void refreshSelection() {
		AdapterView spinner = this.categorySpinner;
		refreshViews(spinner != null ? spinner.getSelectedItemPosition() : 0);
	}

}
