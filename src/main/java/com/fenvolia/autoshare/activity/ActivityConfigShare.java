/*
 * Configuration screen for a share action: the user picks an app, then one of that app's stored
 * intents, and the screen fills the package, class, data and mimetype fields and builds
 * preferences for the intent's input extras. doBeforeSettingPrefValues finds the preferences and
 * loads the starting selection. onCreate then attaches the listeners, so it needs those fields to
 * be set already. Picking an app goes through selectApp, which hands that app's first intent to
 * loadIntentInfo, and each loadIntentInfo first tears down the previous extras through
 * removeExtraPrefs. Two flows feed values back into the advanced fields: a test intercept, which
 * answers through onActivityResult, and fill-from-intercept.
 */
package com.fenvolia.autoshare.activity;

import dialogs.MessageDialog;

import functional.Functions;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import app.share.ComponentShareUpdate;
import app.share.DefaultShareUpdate;
import app.share.ShareUtils;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.intent.IntentShare;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.common8.InterceptResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import callbacks.ExtraCallback;

@SuppressWarnings({"deprecation"})
public class ActivityConfigShare extends ActivityConfigAutoShareBase<IntentShare> {
    // Shared by every instance and handed to Util.showErrorNotification in notifyException.
    private static HashMap errorDialogs = new HashMap();
    // Resource ids of the extras category and of each extra preference that loadIntentInfo
    // creates. removeExtraPrefs resets and detaches these ids and then empties the list.
    protected ArrayList<Integer> extraPrefIds = new ArrayList<>();
    Preference clearAdvancedPreference;
    IntentInfo currentIntentInfo = null;
    // The data field's browser is added first in doBeforeSettingPrefValues. Browsers for extra
    // file fields are appended after it, and removeExtraPrefs trims the list back down to that
    // first one.
    ArrayList<BrowseForFiles> fileBrowsers = new ArrayList<>();
    ListPreference intentListPreference;
    IntentInfos intentInfos;
    PreferenceScreen preferenceScreen;
    Preference testInterceptPreference;
    Preference fillFromInterceptPreference;
    Preference interceptPreference;
    EditTextPreference packagePreference;
    EditTextPreference classPreference;
    EditTextPreference dataPreference;
    EditTextPreference mimetypePreference;
    ListPreference appListPreference;
    // Set when an intercept is started. onResume reloads the intent list once and then clears the
    // flag.
    private boolean needsReload = false;

    // Writes one send-intent extra both into the plugin intent and into its visible field. The key
    // is the extra name with INTENT_INFO_SEND_ID appended, for example Intent.EXTRA_TEXT followed
    // by that id. The field exists only after loadIntentInfo has built the send intent's extras.
    private void setSendExtra(String key, String value) {
        key = key + IntentInfos.INTENT_INFO_SEND_ID;
        getTaskerIntent().setTaskerValue(key, value);
        ((EditTextPreference) findPreference(key)).setText(value);
    }

    // Two passes over the same ids: first every stored value is reset, then every preference is
    // detached. An id whose resource cannot be found only shows a notice and the loop goes on.
    // Clearing the list at the end makes a second call a no-op. The extras' file browsers go too;
    // the data field's, the first, stays.
    protected void removeExtraPrefs() {
        for (int i : extraPrefIds) {
            try {
                resetPrefValues(i);
            } catch (Resources.NotFoundException e) {
                ShareUtils.showInfo(this.context, "Pref with key " + i + " changed");
            }
        }
        for (int i : this.extraPrefIds) {
            try {
                String prefKey = getStringSpecific(i);
                resetOnClickListeners(prefKey);
                Preference editTextPreference = findPreference(prefKey);
                if (editTextPreference != null) {
                    preferenceScreen.removePreference(editTextPreference);
                }
            } catch (Resources.NotFoundException e2) {
                ShareUtils.showInfo(this.context, "Pref with key " + i + " changed");
            }
        }
        this.extraPrefIds.clear();
        while (this.fileBrowsers.size() > 1) {
            this.fileBrowsers.remove(this.fileBrowsers.size() - 1);
        }
    }

    // Lists the output variables offered for the current selection. If no intent with output is
    // loaded, the only possible variable is aspackage, and only when the app picker holds more
    // than one package; one or no packages adds nothing. Otherwise it adds asdata plus one
    // variable per extra, named "as" plus the lowercased name with its spaces removed, so an extra
    // called "Output File" gives "asoutputfile".
    protected void addVariableNames(IntentShare plugin, ArrayList names) {
        if (this.currentIntentInfo == null || !this.currentIntentInfo.hasOutputOrOutputExtras()) {
            List packages = plugin.getAppPickerPackages();
            if (packages != null && packages.size() > 1) {
                names.add(new TaskerVariableClass("aspackage", "The package of the selected app in the app picker"));
                return;
            }
            return;
        }
        names.add(new TaskerVariableClass("asdata", "Data returned from the called intent"));
        for (IntentExtraInfo extra : this.currentIntentInfo.getExtraInfos()) {
            names.add(new TaskerVariableClass("as" + extra.getName().toLowerCase().replace(" ", ""), extra.getDescription()));
        }
    }

    // A null id, or one IntentInfos cannot find, leaves currentIntentInfo null once the old extras
    // are gone, and nothing else changes. A found intent shows its help dialog if the help text is
    // non-empty, overwrites all four advanced fields with its own values (nulls included), and
    // builds a category of preferences when it has input extras.
    public void loadIntentInfo(String intentInfoId) {
        removeExtraPrefs();
        this.currentIntentInfo = null;
        if (intentInfoId != null) {
            this.currentIntentInfo = IntentInfos.getIntentInfo(this.context, intentInfoId);
        }
        if (this.currentIntentInfo != null) {
            if (!(this.currentIntentInfo.getHelp() == null || this.currentIntentInfo.getHelp().equals(""))) {
                new MessageDialog(this.context, this.currentIntentInfo.getId(), "How to use " + this.currentIntentInfo.getName(), this.currentIntentInfo.getHelp()).show();
            }
            setPackageValue(this.currentIntentInfo.getPck());
            setClassValue(this.currentIntentInfo.getCls());
            setDataValue(this.currentIntentInfo.getData());
            setMimetypeValue(this.currentIntentInfo.getMimetype());
            if (this.currentIntentInfo.hasInputExtras()) {
                // The category's id goes into extraPrefIds before any extra, so the next
                // removeExtraPrefs also detaches the category itself.
                final PreferenceCategory category = new PreferenceCategory(this.context);
                category.setKey(this.currentIntentInfo.getId());
                category.setTitle(this.currentIntentInfo.getName() + " extras");
                this.extraPrefIds.add(this.currentIntentInfo.getIdInt());
                this.preferenceScreen.addPreference(category);
                // doForIntentExtras hands each extra, together with the key its preference must
                // use, to one of three builders. The first builds a text field, the second a text
                // field with a file browser, and the third a checkbox. Each builder records the
                // extra's id so that it can be removed later.
                IntentInfos.doForIntentExtras(this.currentIntentInfo, new ExtraCallback<IntentExtraInfo, String, Integer>() {
                    @Override
                    public void accept(IntentExtraInfo intentExtraInfo, String prefKey, Integer i) {
                        EditTextPreference editTextPreference = new EditTextPreference(ActivityConfigShare.this.context);
                        editTextPreference.setTitle(intentExtraInfo.getName());
                        if (intentExtraInfo.getDescription() != null) {
                            editTextPreference.setSummary(intentExtraInfo.getDescription());
                        }
                        editTextPreference.setKey(prefKey);
                        category.addPreference(editTextPreference);
                        editTextPreference.setDialogTitle("Input " + intentExtraInfo.getName());
                        editTextPreference.setText(intentExtraInfo.getDefaultValue());
                        ActivityConfigShare.this.addTagIconToPreferenceDialog(editTextPreference);
                        ActivityConfigShare.this.extraPrefIds.add(intentExtraInfo.getIdInt());
                    }
                }, new ExtraCallback<IntentExtraInfo, String, Integer>() {
                    @Override
                    public void accept(IntentExtraInfo intentExtraInfo, String prefKey, Integer i) {
                        EditTextPreference editTextPreference = new EditTextPreference(ActivityConfigShare.this.context);
                        editTextPreference.setTitle(intentExtraInfo.getName());
                        if (intentExtraInfo.getDescription() != null) {
                            editTextPreference.setSummary(intentExtraInfo.getDescription());
                        }
                        editTextPreference.setKey(prefKey);
                        category.addPreference(editTextPreference);
                        editTextPreference.setDialogTitle("Input " + intentExtraInfo.getName());
                        editTextPreference.setText(intentExtraInfo.getDefaultValue());
                        ActivityConfigShare.this.addTagIconToPreferenceDialog(editTextPreference);
                        ActivityConfigShare.this.extraPrefIds.add(intentExtraInfo.getIdInt());
                        // The browser's index is the list size before it is added, so it matches
                        // the browser's position in fileBrowsers.
                        BrowseForFiles browseForFiles = new BrowseForFiles(ActivityConfigShare.this.context, ActivityConfigShare.this.fileBrowsers.size(), editTextPreference, false, "*/*");
                        ActivityConfigShare.this.fileBrowsers.add(browseForFiles);
                    }
                }, new ExtraCallback<IntentExtraInfo, String, Integer>() {
                    @Override
                    public void accept(IntentExtraInfo intentExtraInfo, String prefKey, Integer i) {
                        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(ActivityConfigShare.this.context);
                        checkBoxPreference.setTitle(intentExtraInfo.getName());
                        checkBoxPreference.setSummary(intentExtraInfo.getDescription());
                        checkBoxPreference.setKey(prefKey);
                        category.addPreference(checkBoxPreference);
                        String defaultValue = intentExtraInfo.getDefaultValue();
                        // Any non-empty default other than "false" checks the box.
                        checkBoxPreference.setChecked(!(defaultValue == null || "".equals(defaultValue) || "false".equalsIgnoreCase(defaultValue)));
                        ActivityConfigShare.this.extraPrefIds.add(intentExtraInfo.getIdInt());
                    }
                });
            }
        }
    }


    // Attached to both the app list and the intent list. In the lite version it shows a message
    // dialog under the "liteNoIntentsPa" key; otherwise it does nothing.
    public OnPreferenceClickListener createLiteClickListener() {
        return new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (ShareUtils.isLiteVersion(ActivityConfigShare.this.context)) {
                    new MessageDialog(ActivityConfigShare.this.context, "liteNoIntentsPa", "Because you are using the lite version of AutoShare you only get access to the standard 'Share' and 'Search' intents.\n\nGet the full version to use your imported intents.").show();
                }
                return true;
            }
        };
    }

    @Override
    protected IntentShare instantiateTaskerIntent() {
        return new IntentShare(this);
    }

    @Override
    protected IntentShare instantiateTaskerIntent(Intent intent) {
        return new IntentShare(this, intent);
    }

    // Both ad hooks return false: the screen neither finishes with the plugin intent nor closes
    // after ads.
    @Override
    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return false;
    }

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected boolean isResultValid(IntentShare result) {
        return isValidShare(result);
    }

    @Override
    protected int isSynchronous(IntentShare intent) {
        return getSynchronousTimeout(intent);
    }

    // Returns 10000 when no intent is loaded or the loaded one has no output. It returns 3000000
    // when the intent returns output or output extras, so an action that waits for a result gets
    // the larger value through isSynchronous.
    protected int getSynchronousTimeout(IntentShare intent) {
        if (this.currentIntentInfo == null || !this.currentIntentInfo.hasOutputOrOutputExtras()) {
            return 10000;
        }
        return 3000000;
    }

    @Override
    protected boolean isLite() {
        return ShareUtils.isLiteVersion(this.context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_share;
    }

    // Each app name serves as both label and value, so the app list's value is the plain name that
    // selectApp and the change listener expect.
    public void populateAppList() {
        PreferenceActivitySingle.setListPreferenceValues(this.appListPreference, this.intentInfos.getDistinctApps(), new Functions.Mapper<String, String>() {
            @Override
            public String run(String app) {
                return app;
            }
        }, new Functions.Mapper<String, String>() {
            @Override
            public String run(String app) {
                return app;
            }
        });
    }


    // Names are shown and ids are stored, so the intent list's change listener receives an id that
    // loadIntentInfo can look up.
    public void populateIntentList(IntentInfos intentInfos) {
        PreferenceActivitySingle.setListPreferenceValues(this.intentListPreference, intentInfos, new Functions.Mapper<IntentInfo, String>() {
            @Override
            public String run(IntentInfo info) {
                return info.getName();
            }
        }, new Functions.Mapper<IntentInfo, String>() {
            @Override
            public String run(IntentInfo info) {
                return info.getId();
            }
        });
    }

    // With a name, it filters the intents to that app and enables the intent list only if any
    // remain. With none left it clears the loaded intent; otherwise it selects and loads the first
    // one. A null name only disables the list and leaves the loaded intent as it was.
    public void selectApp(String appName) {
        if (appName != null) {
            IntentInfos intentInfos = this.intentInfos.getForApp(appName);
            this.intentListPreference.setEnabled(intentInfos.size() > 0);
            populateIntentList(intentInfos);
            if (intentInfos.size() == 0) {
                loadIntentInfo(null);
                return;
            }
            String id = intentInfos.get(0).getId();
            this.intentListPreference.setValue(id);
            loadIntentInfo(id);
            return;
        }
        this.intentListPreference.setEnabled(false);
    }

    @Override
    protected String getStringSpecific(int prefKeyResId) {
        return ShareUtils.getPrefKey(this.context, prefKeyResId);
    }

    // Accepts every intent; isResultValid depends on this.
    protected boolean isValidShare(IntentShare intent) {
        return true;
    }

    @Override
    protected void notifyException(Throwable e) {
        Util.showErrorNotification(this, errorDialogs, e, R.drawable.msgbox_error_icon, null, "black", "AutoShare");
    }

    // The class, data, mimetype and package setters each write the shared preference and the
    // widget text together, so the two stay in step. A null value clears both.
    public void setClassValue(String className) {
        SharedPrefsHelper.setStringByResId(this, R.string.pref_key_share_class, className);
        this.classPreference.setText(className);
    }

    // This version skips only null, so an empty class name still overwrites the field. The data,
    // mimetype and package versions also skip empty strings.
    public void setClassIfPresent(String className) {
        if (className != null) {
            setClassValue(className);
        }
    }

    public void setDataValue(String data) {
        SharedPrefsHelper.setStringByResId(this, R.string.pref_key_share_data, data);
        this.dataPreference.setText(data);
    }

    public void setDataIfPresent(String data) {
        if (data != null && !data.equals("")) {
            setDataValue(data);
        }
    }

    public void setMimetypeValue(String mimetype) {
        SharedPrefsHelper.setStringByResId(this, R.string.pref_key_share_mimetype, mimetype);
        this.mimetypePreference.setText(mimetype);
    }

    public void setMimetypeIfPresent(String mimetype) {
        if (mimetype != null && !mimetype.equals("")) {
            setMimetypeValue(mimetype);
        }
    }

    public void setPackageValue(String packageName) {
        SharedPrefsHelper.setStringByResId(this, R.string.pref_key_share_package, packageName);
        this.packagePreference.setText(packageName);
    }

    public void setPackageIfPresent(String packageName) {
        if (packageName != null && !packageName.equals("")) {
            setPackageValue(packageName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 411141 is the request sent by the test-intercept click, which answers with "pck" and
        // "cls" extras.
        if (resultCode == RESULT_OK && requestCode == 411141) {
            setPackageValue(data.getStringExtra("pck"));
            setClassValue(data.getStringExtra("cls"));
        }
        // Only results that carry a data URI reach the file browsers. Each browser is passed every
        // such result.
        if (!(data == null || data.getDataString() == null)) {
            for (BrowseForFiles fileBrowser : this.fileBrowsers) {
                fileBrowser.handleActivityResult(requestCode, resultCode, data);
            }
        }
        // Runs after every result and puts the intercept receiver back to the stored intercept
        // flag, which undoes the forced enable done by the test-intercept click.
        Util.setReceiverState(this.context, ActivityReceiveShareIntercept.class, ShareUtils.getInterceptFlag(this.context));
    }

    // Order matters here. intentInfos must be loaded before selectApp reads it, and the data
    // field's browser is added first so that it is the one removeExtraPrefs keeps.
    @Override
    protected void doBeforeSettingPrefValues() {
        this.intentInfos = IntentInfos.getIntentInfos(this.context);
        this.preferenceScreen = getPreferenceScreen();
        this.interceptPreference = findPreference(getString(R.string.pref_key_share_intercept));
        this.clearAdvancedPreference = findPreference(getString(R.string.pref_key_share_clear_advanced));
        this.testInterceptPreference = findPreference(getString(R.string.pref_key_share_test_intercept));
        // Builds an IntentShare from the current field values and looks up its intent. If the
        // intent is unknown, the click does nothing.
        this.testInterceptPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                IntentShare stub = ActivityConfigShare.this.getTaskerIntentFromValues();
                final IntentInfo intentInfo = IntentInfos.getIntentInfo(ActivityConfigShare.this.context, stub.getIntentInfoId());
                if (intentInfo != null) {
                    // The receiver is enabled before the runnable so that the intercept activity
                    // can take the launched intent. The intent is sent explicitly to
                    // ActivityReceiveShareIntercept, marked NOT_AN_INTERCEPT, with the real target
                    // carried in INTENT_RECEIVER.
                    Util.setReceiverStateAndRun(ActivityConfigShare.this.context, ActivityReceiveShareIntercept.class, true, new Runnable() {
                        public void run() {
                            Intent intent = stub.createIntent(intentInfo);
                            intent.setComponent(new ComponentName(ActivityConfigShare.this.context, ActivityReceiveShareIntercept.class));
                            intent.putExtra(UtilAutoShare.NOT_AN_INTERCEPT, true);
                            intent.putExtra(UtilAutoShare.INTENT_RECEIVER, intentInfo.getTarget());
                            ActivityConfigShare.this.startActivityForResult(intent, 411141);
                        }
                    });
                }
                return true;
            }
        });
        this.packagePreference = textPreference(R.string.pref_key_share_package);
        this.classPreference = textPreference(R.string.pref_key_share_class);
        this.fillFromInterceptPreference = preference(R.string.pref_key_share_fill_from_intercept);
        this.intentListPreference = (ListPreference) findPreference(getString(R.string.pref_key_share_intent));
        this.dataPreference = (EditTextPreference) findPreference(getString(R.string.pref_key_share_data));
        this.fileBrowsers.add(new BrowseForFiles(this.context, this.fileBrowsers.size(), this.dataPreference, false, "*/*"));
        this.mimetypePreference = (EditTextPreference) findPreference(getString(R.string.pref_key_share_mimetype));
        this.appListPreference = (ListPreference) findPreference(getString(R.string.pref_key_share_app));
        IntentShare intent = getTaskerIntent(getIntent());
        // A configuration with neither an app nor an intent id starts on the AutoShare send
        // intent.
        if (intent.getAppName() == null && intent.getIntentInfoId() == null) {
            setDefaultValues(intent);
        }
        // selectApp loads the app's first intent. The following loadIntentInfo then reloads the
        // saved id, so a stored intent wins over that first one.
        selectApp(intent.getAppName());
        loadIntentInfo(intent.getIntentInfoId());
    }

    public void setDefaultValues(IntentShare intent) {
        intent.setAppName("AutoShare");
        intent.setIntentInfoId(IntentInfos.INTENT_INFO_SEND_ID);
    }

    @Override
    protected void fillManualVarNames(IntentShare plugin, ArrayList names) {
        addVariableNames(plugin, names);
    }

    @Override
    public String getFullVersionSentence() {
        return "Get full version now?\n\nThis is will:\n - enable the sending of Subject and Images in outgoing shares\n- Enable Share Interception (Package and Class fields)\n- disable these ads.";
    }

    // The listeners rely on doBeforeSettingPrefValues having already found every preference they
    // use.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After an intercept is started, needsReload makes onResume rebuild the app and intent
        // lists.
        this.interceptPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                ShareUtils.startIntercept(ActivityConfigShare.this.context);
                ActivityConfigShare.this.needsReload = true;
                return true;
            }
        });
        // Nulls all four advanced fields in both shared preferences and widgets.
        this.clearAdvancedPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                ActivityConfigShare.this.setPackageValue(null);
                ActivityConfigShare.this.setClassValue(null);
                ActivityConfigShare.this.setDataValue(null);
                ActivityConfigShare.this.setMimetypeValue(null);
                Util.showMessage(ActivityConfigShare.this.context, "Advanced values cleared.");
                return true;
            }
        });
        populateAppList();
        // Uses the last intercepted share held by DefaultShareUpdate. It resets to the AutoShare
        // send intent, copies subject, text and images into that intent's extras, then copies the
        // intercepted component, data and type.
        this.fillFromInterceptPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                InterceptResult interceptResult = DefaultShareUpdate.getInstance();
                if (interceptResult != null) {
                    IntentShare intent = ActivityConfigShare.this.getTaskerIntent();
                    ActivityConfigShare.this.setDefaultValues(intent);
                    ActivityConfigShare.this.selectApp(intent.getAppName());
                    // loadIntentInfo must run before setSendExtra, because it creates the send
                    // extras' fields that setSendExtra looks up.
                    ActivityConfigShare.this.loadIntentInfo(intent.getIntentInfoId());
                    ActivityConfigShare.this.appListPreference.setValue("AutoShare");
                    ActivityConfigShare.this.intentListPreference.setValue(IntentInfos.INTENT_INFO_SEND_ID);
                    ActivityConfigShare.this.setSendExtra(Intent.EXTRA_SUBJECT, ((ComponentShareUpdate) interceptResult.getUpdate()).getSubject());
                    ActivityConfigShare.this.setSendExtra(Intent.EXTRA_TEXT, ((ComponentShareUpdate) interceptResult.getUpdate()).getText());
                    // All image URIs go into the single stream field, joined by commas.
                    ActivityConfigShare.this.setSendExtra(Intent.EXTRA_STREAM, Util.joinArray(((ComponentShareUpdate) interceptResult.getUpdate()).getImageUris(), ","));
                    ComponentShareUpdate componentShareUpdate = (ComponentShareUpdate) interceptResult.getUpdate();
                    // The IfPresent setters keep the values loaded from the send intent when the
                    // intercept lacks them.
                    ActivityConfigShare.this.setPackageIfPresent(componentShareUpdate.getPackageName());
                    ActivityConfigShare.this.setClassIfPresent(componentShareUpdate.getClassName());
                    ActivityConfigShare.this.setDataIfPresent(componentShareUpdate.getDataString());
                    ActivityConfigShare.this.setMimetypeIfPresent(componentShareUpdate.getType());
                    ShareUtils.showMessage(ActivityConfigShare.this, "Values filled");
                } else {
                    ShareUtils.showMessage(ActivityConfigShare.this.context, "No Intercept available. Please intercept again");
                }
                return true;
            }
        });
        this.intentListPreference.setOnPreferenceClickListener(createLiteClickListener());
        // Picking an intent reloads its extras from the stored id that populateIntentList put in
        // the list values.
        this.intentListPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ActivityConfigShare.this.loadIntentInfo((String) newValue);
                return true;
            }
        });
        this.appListPreference.setOnPreferenceClickListener(createLiteClickListener());
        // Picking an app reselects its first intent through selectApp.
        this.appListPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ActivityConfigShare.this.selectApp((String) newValue);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the lists only after an intercept was started, then keeps the current app
        // selection and loads its first intent.
        if (this.needsReload) {
            this.intentInfos = IntentInfos.getIntentInfos(this.context);
            populateAppList();
            selectApp(this.appListPreference.getValue());
            this.needsReload = false;
        }
    }
}
