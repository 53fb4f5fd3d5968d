package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import com.fenvolia.common.StringRes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import functional.Functions;

/**
 * A Tasker configuration screen: Tasker opens it with the plug-in bundle it saved (none for a new
 * action or condition), the screen shows the bundle's values in its preferences, and on finish it
 * returns the plug-in intent built from the preferences, with its blurb, the keys Tasker replaces
 * variables in, the variables the plug-in sets and, for a synchronous action, its timeout.
 */
@SuppressWarnings("deprecation")
public abstract class PreferenceActivitySingle<TIntent extends IntentTaskerPlugin> extends PreferenceActivity {
    protected Context context;
    private TIntent taskerIntent;
    private boolean resultSet;

    protected abstract TIntent instantiateTaskerIntent();

    protected abstract TIntent instantiateTaskerIntent(Intent intent);

    /**
     * The XML resource holding the preferences.
     */
    protected abstract int getLayoutId();

    protected abstract boolean isResultValid(TIntent intent);

    /**
     * Milliseconds Tasker should wait for the action's result; 0 for none.
     */
    protected int isSynchronous(TIntent intent) {
        return 0;
    }

    /**
     * Variables the plug-in sets besides those of getLastUpdateClass.
     */
    protected void fillManualVarNames(TIntent intent, ArrayList<TaskerVariableClass> names) {
    }

    /**
     * Runs after the preferences are loaded and before the incoming values are put into them.
     */
    protected void doBeforeSettingPrefValues() {
    }

    /**
     * The class whose @TaskerVariable getters give the plug-in's variables.
     */
    protected Class<?> getLastUpdateClass() {
        return null;
    }

    protected String getVarNamePrefix() {
        return null;
    }

    protected String getStringSpecific(int prefKeyResId) {
        return getString(prefKeyResId);
    }

    protected void notifyException(Throwable e) {
        com.fenvolia.common.Util.notifyException(context, e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addPreferencesFromResource(getLayoutId());
        getTaskerIntent(getIntent());
        resetPrefValues();
        doBeforeSettingPrefValues();
        setPrefValues(getTaskerIntent());
    }

    /**
     * The plug-in being edited: the one last made from an intent.
     */
    public TIntent getTaskerIntent() {
        return taskerIntent;
    }

    public TIntent getTaskerIntent(Intent intent) {
        taskerIntent = instantiateTaskerIntent(intent);
        return taskerIntent;
    }

    private boolean isIdKey(String key) {
        return key.equals(getString(StringRes.pluginInstanceID)) || key.equals(getString(StringRes.pluginTypeID));
    }

    /**
     * Values the plug-in holds go into the preferences of the same key; a value it doesn't hold
     * leaves the preference as it is.
     */
    private void setPrefValues(TIntent plugin) {
        for (String key : plugin.getKeyCodeList()) {
            Preference preference = findPreference(key);
            Object value = plugin.getExtraBundle().get(key);
            if (preference == null || value == null || isIdKey(key)) continue;
            if (preference instanceof EditTextPreference) ((EditTextPreference) preference).setText(value.toString());
            else if (preference instanceof ListPreference) ((ListPreference) preference).setValue(value.toString());
            else if (preference instanceof TwoStatePreference && value instanceof Boolean) ((TwoStatePreference) preference).setChecked((Boolean) value);
            else if (preference instanceof MultiSelectListPreference) ((MultiSelectListPreference) preference).setValues(new HashSet<>(plugin.getTaskerValueArrayList(key)));
        }
    }

    /**
     * A new plug-in with the values on screen (or stored for keys with no preference), keeping the
     * edited plug-in's instance id.
     */
    public TIntent getTaskerIntentFromValues() {
        TIntent result = instantiateTaskerIntent();
        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(this);
        for (String key : result.getKeyCodeList()) {
            if (isIdKey(key)) continue;
            Preference preference = findPreference(key);
            Object value = stored.getAll().get(key);
            if (preference instanceof EditTextPreference) value = ((EditTextPreference) preference).getText();
            else if (preference instanceof ListPreference) value = ((ListPreference) preference).getValue();
            else if (preference instanceof TwoStatePreference) value = ((TwoStatePreference) preference).isChecked();
            else if (preference instanceof MultiSelectListPreference) value = ((MultiSelectListPreference) preference).getValues();
            if (value instanceof Boolean) result.setTaskerValue(key, (Boolean) value);
            else if (value instanceof Set) result.setTaskerValue(key, new ArrayList<>((Set<String>) value));
            else if (value != null) result.setTaskerValue(key, value.toString());
        }
        if (getTaskerIntent() != null) result.setPluginInstanceId(getTaskerIntent().getPluginInstanceID());
        return result;
    }

    @Override
    public void finish() {
        if (!resultSet) {
            resultSet = true;
            try {
                setTaskerResult();
            } catch (Throwable e) {
                notifyException(e);
            }
        }
        super.finish();
    }

    private void setTaskerResult() {
        TIntent result = getTaskerIntentFromValues();
        if (!isResultValid(result)) {
            setResult(RESULT_CANCELED);
            return;
        }
        result.setVariablesToReplaceFromKeys();
        result.setExtraStringBlurb();
        ArrayList<TaskerVariableClass> vars = BroadcastReceiverQuery.getTaskerVariableClasses(this, getVarNamePrefix(), getLastUpdateClass(), true);
        fillManualVarNames(result, vars);
        if (vars.size() > 0) {
            String[] names = new String[vars.size()];
            for (int i = 0; i < names.length; i++) names[i] = vars.get(i).toString();
            TaskerPlugin.addRelevantVariableList(result, names);
        }
        int timeout = isSynchronous(result);
        if (timeout > 0) TaskerPlugin.Setting.requestTimeoutMS(result, timeout);
        setResult(RESULT_OK, result);
    }

    /**
     * Clears every key of the plug-in, stored and on screen.
     */
    protected void resetPrefValues() {
        for (String key : instantiateTaskerIntent().getKeyCodeList()) resetPrefValues(key);
    }

    protected void resetPrefValues(Integer prefKeyResId) {
        resetPrefValues(getStringSpecific(prefKeyResId));
    }

    private void resetPrefValues(String key) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove(key).apply();
        Preference preference = findPreference(key);
        if (preference instanceof EditTextPreference) ((EditTextPreference) preference).setText(null);
        else if (preference instanceof ListPreference) ((ListPreference) preference).setValue(null);
        else if (preference instanceof TwoStatePreference) ((TwoStatePreference) preference).setChecked(false);
        else if (preference instanceof MultiSelectListPreference) ((MultiSelectListPreference) preference).setValues(new HashSet<String>());
    }

    protected void resetOnClickListeners(String prefKey) {
        Preference preference = findPreference(prefKey);
        if (preference == null) return;
        preference.setOnPreferenceClickListener(null);
        preference.setOnPreferenceChangeListener(null);
    }

    /**
     * Marks a text field as one that takes Tasker variables.
     */
    protected void addTagIconToPreferenceDialog(EditTextPreference preference) {
        preference.setDialogIcon(android.R.drawable.ic_menu_edit);
    }

    /**
     * The preferences of the given keys are on only while value is not empty.
     */
    protected void manageEnabledPrefs(String value, int... prefKeyResIds) {
        boolean enabled = value != null && !value.isEmpty();
        for (int resId : prefKeyResIds) {
            Preference preference = preference(resId);
            if (preference != null) preference.setEnabled(enabled);
        }
    }

    protected Preference preference(int prefKeyResId) {
        return findPreference(getString(prefKeyResId));
    }

    protected EditTextPreference textPreference(int prefKeyResId) {
        return (EditTextPreference) preference(prefKeyResId);
    }

    protected CheckBoxPreference checkPreference(int prefKeyResId) {
        return (CheckBoxPreference) preference(prefKeyResId);
    }

    protected ListPreference listPreference(int prefKeyResId) {
        return (ListPreference) preference(prefKeyResId);
    }

    /**
     * Entries from the names, entry values from the values, in the items' order. A null preference
     * is left alone.
     */
    public static <T> void setListPreferenceValues(ListPreference preference, List<T> items, Functions.Mapper<T, String> names, Functions.Mapper<T, String> values) {
        if (preference == null) return;
        CharSequence[] entries = new CharSequence[items.size()];
        CharSequence[] entryValues = new CharSequence[items.size()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = names.run(items.get(i));
            entryValues[i] = values.run(items.get(i));
        }
        preference.setEntries(entries);
        preference.setEntryValues(entryValues);
    }
}
