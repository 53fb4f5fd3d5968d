/*
 * Base preference screen for configuring a command-matching action. It has a command text,
 * checkboxes for exact, case-insensitive and regex matching, and variable names with an array
 * option. Editing the command or clicking any matching checkbox calls manageEnabledPrefs again to
 * update which options are enabled. It also builds the list of variables the action returns: the
 * base list first, then regex group names and Command variables when addCommandVariables allows,
 * then the names the user typed. The billing hooks mark the screen as full version, with no trial,
 * no separate full-version package and purchase through AutoApps.
 */
package com.fenvolia.common.tasker;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;

import com.fenvolia.common.LayoutRes;
import com.fenvolia.common.StringRes;
import com.fenvolia.common.billing.PreferenceActivitySingleInAppFullVersion;

import java.util.ArrayList;

import callbacks.Callback;

public abstract class ActivityConfigCommand<TIntent extends IntentCommand> extends PreferenceActivitySingleInAppFullVersion {
    protected EditTextPreference commandPref;
    protected CheckBoxPreference commandexactPref;
    protected CheckBoxPreference commandcaseinsensitivePref;
    protected CheckBoxPreference commandregexPref;
    protected EditTextPreference variablenamesPref;
    protected CheckBoxPreference variablearrayPref;

    /**
     * Each call creates a new listener, and the three checkboxes share this behaviour. It reads
     * the command text already stored, because a click does not change the text.
     */
    private OnPreferenceClickListener getChangeListenerSubject() {
        return new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                manageEnabledPrefsCommand();
                return true;
            }
        };
    }

    /**
     * Returning false keeps regex groups and Command variables out of the list, while user-named
     * variables are still added.
     */
    protected boolean addCommandVariables(TIntent intent) {
        return true;
    }

    /**
     * Order matters for the returned list. Base variables come first, then regex groups taken from
     * the command text, then Command variables, then the user's names with the array flag.
     */
    protected void fillManualVarNames(TIntent input, 	ArrayList<TaskerVariableClass> listVarsReturn) {
        super.fillManualVarNames(input, listVarsReturn);
        if (addCommandVariables(input)) {
            fillRegexGroupNames(input.getCommandRegex(), input.getCommand(),listVarsReturn);
            addVars(Command.class, listVarsReturn);
        }
        PreferenceActivitySingle.fillVarNamesFromNamesAndValues(listVarsReturn, input.getVariableNameList(), input.getVariableArray());
    }

    /**
     * Routes the untyped base-class call to the typed overload through an unchecked cast.
     */
    @Override
    protected void fillManualVarNames(IntentTaskerPlugin intent, ArrayList listVarsReturn) {
        fillManualVarNames((TIntent) intent, listVarsReturn);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_config_command;
    }

    @Override
    protected String getSeparateFullVersionPackageName() {
        return null;
    }

    @Override
    protected boolean isLite() {
        return false;
    }

    @Override
    protected boolean offerTrial() {
        return false;
    }

    @Override
    protected boolean shouldCloseAfterAds() {
        return false;
    }

    @Override
    protected boolean shouldPurchaseThroughAutoApps() {
        return true;
    }

    /**
     * Reports not lite at once through the callback, with no check.
     */
    @Override
    public void isLiteWithCheck(Callback callback) {
        callback.run(false);
    }

    protected boolean isResultValid(IntentCommand intent) {
        return true;
    }

    @Override
    protected boolean isResultValid(IntentTaskerPlugin intent) {
        return isResultValid((IntentCommand)intent);
    }

    /**
     * Every command gives 20000 to the base class's isSynchronous hook unless a subclass overrides
     * this.
     */
    protected int isSynchronous(IntentCommand input) {
        return 20000;
    }

    @Override
    protected int isSynchronous(IntentTaskerPlugin input) {
        return isSynchronous((IntentCommand)input);
    }

    protected void manageEnabledPrefsCommand() {
        manageEnabledPrefsCommand(commandPref.getText());
    }

    /**
     * Passes the resource ids for the regex, exact and case-insensitive options, in that order.
     */
    protected void manageEnabledPrefsCommand(String stringCommand) {
        manageEnabledPrefs(stringCommand, StringRes.config_commandregex, StringRes.config_commandexact, StringRes.config_commandcaseinsensitive);
    }

    @Override
    protected void notifyException(Throwable e) {
        com.fenvolia.common.Util.notifyException(context, e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        commandPref = (EditTextPreference) findPreference(getString(StringRes.config_command));
        commandcaseinsensitivePref = (CheckBoxPreference) findPreference(getString(StringRes.config_commandcaseinsensitive));
        commandexactPref = (CheckBoxPreference) findPreference(getString(StringRes.config_commandexact));
        commandregexPref = (CheckBoxPreference) findPreference(getString(StringRes.config_commandregex));
        variablenamesPref = (EditTextPreference) findPreference(getString(StringRes.config_variablenames));
        variablearrayPref = (CheckBoxPreference) findPreference(getString(StringRes.config_variablearray));


        // The change listener runs before the new text is stored, so it passes newValue instead of
        // reading commandPref.
        commandPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String stringCommand = (String) newValue;
                manageEnabledPrefsCommand(stringCommand);
                return true;

            }
        });

        commandcaseinsensitivePref.setOnPreferenceClickListener(getChangeListenerSubject());
		commandexactPref.setOnPreferenceClickListener(getChangeListenerSubject());
        commandregexPref.setOnPreferenceClickListener(getChangeListenerSubject());
        // Sets the initial enabled state from the stored command text once the listeners are
        // attached.
        manageEnabledPrefsCommand();
    }

    @Override
    protected String getVarNamePrefix() {
        return getString(StringRes.var_name_prefix);
    }


}
