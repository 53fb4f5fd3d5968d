package com.fenvolia.autoshare;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;

import com.fenvolia.common.tasker.BroadcastReceiverFire;
import com.fenvolia.common.tasker.BroadcastReceiverQuery;
import com.fenvolia.common.tasker.TaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: plays Tasker's part. Opens a configuration screen as Tasker does, sets its
 * preferences as a user would, takes the screen's result, then sends the fire (or query) broadcast
 * to the app's receiver and prints the result code, the variables and what the app started.
 *   mvn -q test -Dtest=TaskerExample -Dset="share_app=AutoShare;share_intent=SEND;android.intent.extra.TEXTSEND=Hello"
 *   -Dconfig=<configuration activity> (default the share action), -Dmode=query for a condition,
 *   -Dpick=<package> to pick an app in the chooser; with -Dmode=query, -Dinput="<intent URI>;;<intent URI>"
 *   gives the app each intent (an activity of the app is started, else it is broadcast), each
 *   followed by a query; -DdaysLater=<days> fires that many days after the configuration (the clock
 *   moves on, as StartApp's does).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskerExample {
    public static final String EDIT_SETTING = "com.twofortyfouram.locale.intent.action.EDIT_SETTING";
    public static final String EDIT_CONDITION = "com.twofortyfouram.locale.intent.action.EDIT_CONDITION";
    public static final String EXTRA_BUNDLE = "com.twofortyfouram.locale.intent.extra.BUNDLE";
    public static final String EXTRA_BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";
    private static final String ACTION_COMPLETE = "com.fenvolia.autoshare.example.COMPLETE";

    @Test
    public void run() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the app's clock at today's date, as on a device
        String config = System.getProperty("config", "com.fenvolia.autoshare.activity.ActivityConfigShare");
        boolean query = "query".equals(System.getProperty("mode"));
        Intent result = configure(config, query ? EDIT_CONDITION : EDIT_SETTING, null, System.getProperty("set", ""));
        System.out.println("blurb: " + result.getStringExtra(EXTRA_BLURB));
        System.out.println("bundle: " + result.getBundleExtra(EXTRA_BUNDLE));
        if (query) {
            for (String input : System.getProperty("input", "").split(";;")) {
                if (!input.isEmpty()) deliver(input);
                Bundle answer = new Bundle();
                System.out.println("query result code: " + query(result, answer) + (input.isEmpty() ? "" : " after " + input));
                System.out.println("variables: " + answer.getBundle(TaskerPlugin.EXTRA_VARIABLES_BUNDLE));
            }
            return;
        }
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + Integer.getInteger("daysLater", 0) * 86_400_000L);
        Intent completion = fire(result);
        String pick = System.getProperty("pick");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (completion == null && started != null && pick != null) completion = pickInChooser(started, pick);
        if (completion == null) {
            System.out.println("no result yet; started: " + started);
            return;
        }
        System.out.println("result code: " + completion.getIntExtra(TaskerPlugin.Setting.EXTRA_RESULT_CODE, 0));
        System.out.println("variables: " + completion.getBundleExtra(TaskerPlugin.EXTRA_VARIABLES_BUNDLE));
        System.out.println("started: " + (started != null ? started.toUri(0) : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    /**
     * Gives the app an intent as another app would: starts the app's activity that takes it, else
     * broadcasts it.
     */
    public static void deliver(String uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        android.content.pm.ResolveInfo found = app.getPackageManager().resolveActivity(intent, 0);
        if (found != null && app.getPackageName().equals(found.activityInfo.packageName)) {
            String cls = found.activityInfo.targetActivity != null ? found.activityInfo.targetActivity : found.activityInfo.name;
            Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent.setClassName(app, found.activityInfo.name)).setup();
        } else {
            app.sendBroadcast(intent.setPackage(app.getPackageName()));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen with the saved bundle (null for a new one), applies "key=value;..." to its
     * preferences through their change listeners, finishes it and returns its result.
     */
    public static Intent configure(String configClass, String action, Bundle saved, String settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent edit = new Intent(action).setClassName(app, configClass);
        if (saved != null) edit.putExtra(EXTRA_BUNDLE, saved);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(configClass);
        PreferenceActivity screen = (PreferenceActivity) Robolectric.buildActivity(cls, edit).setup().get();
        for (String setting : settings.split(";")) {
            if (setting.isEmpty()) continue;
            String key = setting.substring(0, setting.indexOf('=')), value = setting.substring(setting.indexOf('=') + 1);
            Preference preference = screen.findPreference(key);
            if (preference == null) throw new IllegalArgumentException("no preference " + key);
            Object newValue = preference instanceof TwoStatePreference ? (Object) Boolean.valueOf(value) : value;
            Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
            if (listener != null && !listener.onPreferenceChange(preference, newValue)) continue;
            if (preference instanceof ListPreference) ((ListPreference) preference).setValue(value);
            else if (preference instanceof EditTextPreference) ((EditTextPreference) preference).setText(value);
            else if (preference instanceof TwoStatePreference) ((TwoStatePreference) preference).setChecked((Boolean) newValue);
        }
        screen.finish();
        if (shadowOf(screen).getResultCode() != Activity.RESULT_OK) throw new IllegalStateException("the screen returned no result");
        return shadowOf(screen).getResultIntent();
    }

    /**
     * Sends FIRE_SETTING with the plug-in's bundle and a completion intent, as Tasker does, and
     * returns the completion the plug-in sends back (null when it sent none in 25 s).
     */
    public static Intent fire(Intent configured) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent fire = new Intent(BroadcastReceiverFire.ACTION_FIRE_SETTING).setPackage(app.getPackageName())
                .putExtra(EXTRA_BUNDLE, configured.getBundleExtra(EXTRA_BUNDLE))
                .putExtra(TaskerPlugin.Setting.EXTRA_PLUGIN_COMPLETION_INTENT, new Intent(ACTION_COMPLETE).toUri(Intent.URI_INTENT_SCHEME));
        return completionOf(() -> {
            app.sendBroadcast(fire);
            return null;
        }, 500);
    }

    /** Runs the action with a receiver for the plug-in's completion intent; returns what it got. */
    private static Intent completionOf(java.util.concurrent.Callable<?> action, int waits) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] completion = {null};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completion[0] = intent;
            }
        };
        app.registerReceiver(receiver, new IntentFilter(ACTION_COMPLETE));
        action.call();
        for (int i = 0; i < waits && completion[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (completion[0] == null) Thread.sleep(50);
        }
        app.unregisterReceiver(receiver);
        return completion[0];
    }

    /**
     * Opens the chooser the fire started and clicks the app of the given package; returns the
     * completion it sends.
     */
    public static Intent pickInChooser(Intent chooserIntent, String pck) throws Exception {
        return completionOf(() -> {
            android.app.ListActivity chooser = (android.app.ListActivity) Robolectric.buildActivity(
                    Class.forName(chooserIntent.getComponent().getClassName()).asSubclass(Activity.class), chooserIntent).setup().get();
            android.widget.ListView list = chooser.getListView();
            shadowOf(list).populateItems();
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (pck.equals(((com.fenvolia.autoshare.adapter.AppItem) item).getDescription())) {
                    shadowOf(list).performItemClick(i);
                    break;
                }
            }
            return null;
        }, 1);
    }

    /**
     * Sends QUERY_CONDITION with the plug-in's bundle as an ordered broadcast, with the pass-through
     * data of the app's last query request, as Tasker does; returns the result code and puts the
     * result extras into answer.
     */
    public static int query(Intent configured, Bundle answer) {
        Application app = RuntimeEnvironment.getApplication();
        Intent query = new Intent(BroadcastReceiverQuery.ACTION_QUERY_CONDITION).setPackage(app.getPackageName())
                .putExtra(EXTRA_BUNDLE, configured.getBundleExtra(EXTRA_BUNDLE));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (Intent request : sent) {
            if ("com.twofortyfouram.locale.intent.action.REQUEST_QUERY".equals(request.getAction()) && request.hasExtra(TaskerPlugin.Event.EXTRA_PASS_THROUGH_DATA))
                query.putExtra(TaskerPlugin.Event.EXTRA_PASS_THROUGH_DATA, request.getBundleExtra(TaskerPlugin.Event.EXTRA_PASS_THROUGH_DATA));
        }
        final int[] code = {0};
        app.sendOrderedBroadcast(query, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code[0] = getResultCode();
                answer.putAll(getResultExtras(true));
            }
        }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return code[0];
    }
}
