/*
 * Exercises IntentShare, the Tasker action that builds and starts an intent from a stored intent
 * definition. TaskerExample.configure turns semicolon-separated key=value pairs into a settings
 * bundle, in which per-intent values are keyed by the extra key followed by the stored intent id.
 * fire returns the completion intent, which carries the result code and variables. The tests cover
 * the started intent, the bundle round trip through the config screen, typed extras and a missing
 * stored intent. They also cover the app chooser path and a broadcast with output, including a bad
 * number and the expired trial.
 */
package com.fenvolia.autoshare.intent;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;

import com.fenvolia.autoshare.TaskerExample;
import com.fenvolia.autoshare.activity.ActivityChooser;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfos;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.tasker.TaskerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentShareTest {
    /**
     * The config activity every test uses to build share settings.
     */
    private static final String CONFIG = "com.fenvolia.autoshare.activity.ActivityConfigShare";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the result code the completion reports, or 0 when the extra is absent; the tests
     * expect -1 on success.
     */
    private static int resultCode(Intent completion) {
        return completion.getIntExtra(TaskerPlugin.Setting.EXTRA_RESULT_CODE, 0);
    }

    @Test
    public void configuredShareFiresTheStoredIntentWithTheConfiguredValues() throws Exception {
        // The value key TEXTSEND is the extra key android.intent.extra.TEXT with the intent id
        // SEND appended; share_package and share_class fix the component, and share_data sets the
        // data Uri.
        Intent configured = TaskerExample.configure(CONFIG, TaskerExample.EDIT_SETTING, null,
                "share_app=AutoShare;share_intent=SEND;android.intent.extra.TEXTSEND=Hello;share_package=com.example.target;share_class=com.example.target.Receive;share_data=content://notes/1");
        Intent completion = TaskerExample.fire(configured);
        assertEquals(-1, resultCode(completion));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("content://notes/1", started.getDataString());
        assertEquals("*/*", started.getType());
        assertEquals("com.example.target/.Receive", started.getComponent().flattenToShortString());
        assertEquals("Hello", started.getStringExtra(Intent.EXTRA_TEXT));
        // Only configured extras are put, so SUBJECT is absent.
        assertFalse(started.hasExtra(Intent.EXTRA_SUBJECT));

        // No share_app is given here, yet the SEARCH intent is found by its id; its query extra
        // uses the same key-plus-id scheme.
        Intent search = TaskerExample.configure(CONFIG, TaskerExample.EDIT_SETTING, null, "share_intent=SEARCH;querySEARCH=cats");
        assertEquals(-1, resultCode(TaskerExample.fire(search)));
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, started.getAction());
        assertEquals("cats", started.getStringExtra("query"));
    }

    @Test
    public void savedBundleComesBackFromTheScreenUnchanged() throws Exception {
        Intent first = TaskerExample.configure(CONFIG, TaskerExample.EDIT_SETTING, null, "share_intent=SEND;android.intent.extra.SUBJECTSEND=%title");
        // Passing the first bundle back reopens the config screen on a saved setting, and an empty
        // spec saves it as it is.
        Intent again = TaskerExample.configure(CONFIG, TaskerExample.EDIT_SETTING, first.getBundleExtra(TaskerExample.EXTRA_BUNDLE), "");
        IntentShare before = new IntentShare(app, first), after = new IntentShare(app, again);
        assertEquals("SEND", after.getIntentInfoId());
        assertEquals("%title", after.getTaskerValue("android.intent.extra.SUBJECTSEND"));
        // The instance id survives the round trip, and the type id is the IntentShare class name.
        assertEquals(before.getPluginInstanceID(), after.getPluginInstanceID());
        assertEquals(IntentShare.class.getName(), after.getPluginTypeID());
        Bundle bundle = again.getBundleExtra(TaskerExample.EXTRA_BUNDLE);
        // The extra key whose value is a variable is listed among the keys in which Tasker
        // replaces variables.
        assertEquals(true, bundle.getString("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS").contains("android.intent.extra.SUBJECTSEND"));
    }

    @Test
    public void extrasArePutWithTheirTypesAndUnsetVariablesLeftOut() {
        // Six extras of different types under intent id T, so each value key below is the extra
        // key followed by T.
        IntentExtraInfo[] extras = {
                new IntentExtraInfo("T", "count", "Count", null, IntentInfos.TYPE_INTEGER),
                new IntentExtraInfo("T", "on", "On", null, IntentInfos.TYPE_BOOLEAN),
                new IntentExtraInfo("T", "names", "Names", null, IntentInfos.TYPE_STRING_LIST),
                new IntentExtraInfo("T", "files", "Files", null, IntentInfos.TYPE_URI).setSpecialMimeType("image/*"),
                new IntentExtraInfo("T", "ratio", "Ratio", null, IntentInfos.TYPE_FLOAT),
                new IntentExtraInfo("T", "title", "Title", null, IntentInfos.TYPE_STRING)};
        IntentInfo info = new IntentInfo("T", "com.example.ACTION", "Typed", new IntentExtraInfos(extras));
        IntentShare share = new IntentShare(app);
        // Every value arrives as a string except the boolean; %unset names a variable that has no
        // value.
        share.setTaskerValue("countT", "42");
        share.setTaskerValue("onT", true);
        share.setTaskerValue("namesT", "a, b");
        share.setTaskerValue("filesT", "content://f/1,content://f/2");
        share.setTaskerValue("ratioT", "0.5");
        share.setTaskerValue("titleT", "%unset");
        // createIntent converts each string to its extra's type: 42 to an int, "a, b" to the
        // trimmed list a, b, the two Uri strings to a Uri list, and 0.5 to a float.
        Intent intent = share.createIntent(info);
        assertEquals(42, intent.getIntExtra("count", 0));
        assertEquals(true, intent.getBooleanExtra("on", false));
        assertEquals(Arrays.asList("a", "b"), intent.getStringArrayListExtra("names"));
        assertEquals(Arrays.asList(Uri.parse("content://f/1"), Uri.parse("content://f/2")), intent.<Uri>getParcelableArrayListExtra("files"));
        assertEquals(0.5f, intent.getFloatExtra("ratio", 0), 0);
        // The unreplaced variable %unset leaves its extra out instead of putting the raw name.
        assertFalse(intent.hasExtra("title"));
        assertEquals("image/*", intent.getType());
    }

    @Test
    public void missingStoredIntentIsReportedToTasker() throws Exception {
        Intent configured = TaskerExample.configure(CONFIG, TaskerExample.EDIT_SETTING, null, "share_intent=SEND");
        Bundle bundle = configured.getBundleExtra(TaskerExample.EXTRA_BUNDLE);
        // Changing the saved intent id after configuring makes the lookup at fire time fail.
        bundle.putString("share_intent", "GONE");
        Intent completion = TaskerExample.fire(configured);
        // The expected code is 10 plus the absolute hash of the error name, the same name returned
        // in %err.
        assertEquals(10 + Math.abs("nointent".hashCode()), resultCode(completion));
        assertEquals("nointent", completion.getBundleExtra(TaskerPlugin.EXTRA_VARIABLES_BUNDLE).getString("%err"));
        // Nothing is started when the stored intent is missing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void chooserStartsThePickedAppAndReturnsItsPackage() throws Exception {
        // Three apps resolve the SEND intent of any type, but share_package below names only two
        // of them.
        for (String pck : new String[]{"com.example.one", "com.example.two", "com.example.three"}) {
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.activityInfo = new ActivityInfo();
            resolveInfo.activityInfo.applicationInfo = new ApplicationInfo();
            // The package name is set on both the application info and the activity info.
            resolveInfo.activityInfo.applicationInfo.packageName = resolveInfo.activityInfo.packageName = pck;
            resolveInfo.activityInfo.name = pck + ".Share";
            resolveInfo.nonLocalizedLabel = pck;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*").addCategory(Intent.CATEGORY_DEFAULT), resolveInfo);
        }
        Intent configured = TaskerExample.configure(CONFIG, TaskerExample.EDIT_SETTING, null,
                "share_intent=SEND;share_package=com.example.one,com.example.two;android.intent.extra.TEXTSEND=Hi");
        // With two packages to pick from, fire returns no completion yet and starts the chooser
        // activity instead.
        assertNull(TaskerExample.fire(configured));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityChooser.class.getName(), chooser.getComponent().getClassName());
        // The list holds only the two configured packages, not all three that resolve.
        assertEquals(2, Robolectric.buildActivity(ActivityChooser.class, chooser).setup().get().getListAdapter().getCount());
        // Picking com.example.two produces the delayed completion, with the picked package in
        // %aspackage, and starts that app's share activity.
        Intent completion = TaskerExample.pickInChooser(chooser, "com.example.two");
        assertNotNull(completion);
        assertEquals(-1, resultCode(completion));
        assertEquals("com.example.two", completion.getBundleExtra(TaskerPlugin.EXTRA_VARIABLES_BUNDLE).getString("%aspackage"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.two/.Share", started.getComponent().flattenToShortString());
        assertEquals("Hi", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void broadcastWithOutputReturnsTheReceiversResultAsVariables() throws Exception {
        // A stored intent that targets a BroadcastReceiver and has output; the answer extra is
        // marked output, and its name The Answer appears as the variable %astheanswer, lower-cased
        // and without the space.
        IntentInfo.importIntent(app, "{id:'ECHO',name:'Echo',appname:'Test',action:'com.example.ECHO',target:'BroadcastReceiver',hasOutput:true,"
                + "extras:[{key:'answer',name:'The Answer',output:true},{key:'count',name:'Count',type:'Integer'}]}");
        // The receiver sets the ordered-broadcast result data and result extras, which the action
        // returns as %asdata and %astheanswer.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                setResultData("content://answers/1");
                getResultExtras(true).putString("answer", "42");
            }
        }, new android.content.IntentFilter("com.example.ECHO"));
        Intent configured = TaskerExample.configure(CONFIG, TaskerExample.EDIT_SETTING, null, "share_app=Test;share_intent=ECHO");
        Bundle vars = TaskerExample.fire(configured).getBundleExtra(TaskerPlugin.EXTRA_VARIABLES_BUNDLE);
        assertEquals("content://answers/1", vars.getString("%asdata"));
        assertEquals("42", vars.getString("%astheanswer"));
        // A non-number in the Integer extra count makes the parse throw, and the exception text is
        // reported in %errmsg.
        configured.getBundleExtra(TaskerExample.EXTRA_BUNDLE).putString("countECHO", "three");
        assertEquals("java.lang.NumberFormatException: For input string: \"three\"", TaskerExample.fire(configured).getBundleExtra(TaskerPlugin.EXTRA_VARIABLES_BUNDLE).getString("%errmsg"));
        Time started = new Time();
        started.setToNow();
        // Moving the trial start eight days back ends the seven-day trial, so the next fire
        // reports lite in %err.
        started.set(started.toMillis(false) - 8 * 86_400_000L);
        SharedPrefsHelper.setTime(app, "localTrialStart", started);
        assertEquals("lite", TaskerExample.fire(configured).getBundleExtra(TaskerPlugin.EXTRA_VARIABLES_BUNDLE).getString("%err"));
    }
}
