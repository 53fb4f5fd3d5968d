/*
 * Base for Tasker action plugins: it stores which output fields the user picked, runs the action
 * through fire behind an alpha licence check, and offers helpers that apply enable, disable or
 * toggle choices to boolean settings. The stored fields-to-get list is used when it has entries.
 * When it is missing or empty, the subclass defaults are used instead. That selection drives the
 * variable filter, the description blurb and the selected-variable lists. Variables come from
 * getLastReceivedUpdate, which subclasses override, and are cached on first use. fireBase runs the
 * alpha check before handing off to the subclass's fire.
 */
package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.ArrayResourceIds;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import callbacks.Callback;

public abstract class IntentTaskerActionPlugin extends IntentTaskerPlugin {
    /**
     * The four choices a user can pick for a boolean setting; getSelectedSettingAction matches the
     * stored Tasker value against these names.
     */
    public enum SettingAction {
        DontChange,
        Enable,
        Disable,
        Toggle;

        /**
         * Returns the value to apply, or null to leave the setting alone. Null comes back for
         * DontChange and also whenever currentValue is null. Example: Toggle with true gives
         * false, and Disable gives false for any non-null input.
         */
        public Boolean shouldEnable(Boolean currentValue) {
            if (currentValue == null) {
                return null;
            }
            if (this == DontChange) {
                return null;
            }
            if (this == Toggle) return !currentValue;

            if (this == Enable) return true;
            else return false;

        }
    }

    /**
     * Exposed to subclasses through getCallback and set only by the package-private setCallback;
     * fire(Callback) and fireBase(Callback) use their parameter, not this field.
     */
    private Callback<ActionFireResult> callback;
    /**
     * Lazily filled cache of the variables this action can output; see getTaskerVariables.
     */
    private ArrayList<TaskerVariableClass> taskerVariables;

    public IntentTaskerActionPlugin(Context context) {
        super(context);
    }

    public IntentTaskerActionPlugin(Context context, String tempStoreId) {
        super(context, tempStoreId);
    }

    public IntentTaskerActionPlugin(Context context, Intent intent) {
        super(context, intent);
    }

    public IntentTaskerActionPlugin(Intent intent) {
        super(intent);
    }

    public IntentTaskerActionPlugin(Context context, boolean fillDefaultValues) {
        super(context, fillDefaultValues);
    }

    public IntentTaskerActionPlugin(Context context, Intent intent, boolean initFromRegularIntent) {
        super(context, intent, initFromRegularIntent);
    }

    public IntentTaskerActionPlugin(Context context, Intent intent, boolean intentIsRegular, boolean initValues, boolean fillDefaults) {
        super(context, intent, intentIsRegular, initValues, fillDefaults);
    }

    /**
     * Returned instead of running the action when the alpha licence check fails in fireBase.
     */
    private ActionFireResult getAlphaNotSubbedResult() {
        return new ActionFireResult(false, "asub", "Alpha - not subscribed");
    }

    @Override
    public ArrayList<String> getFieldsToGet() {
        // Falls back to the subclass defaults when nothing is stored or the stored list is empty,
        // so an unconfigured action still outputs its default fields.
        ArrayList<String> fieldsToGet = getTaskerValueArrayList(StringRes.fields_to_get_key);
        if (fieldsToGet == null || fieldsToGet.size() == 0)
            return getDefaultFieldsToGet();
        return fieldsToGet;
    }

    @Override
    public void setFieldsToGet(ArrayList<String> fieldsToGet) {
        setTaskerValue(StringRes.fields_to_get_key, fieldsToGet);
    }

    /**
     * Builds a fresh collector on each call and lets the subclass hook fill it; an action that
     * does not override the hook gets an empty list.
     */
    private ArrayList<String> getDefaultFieldsToGet() {
        DefaultFieldsToGet defaultFieldsToGet = new DefaultFieldsToGet();
        getDefaultFieldsToGet(defaultFieldsToGet);
        return defaultFieldsToGet.getFieldsToGet();
    }

    @Override
    protected ArrayList<String> getOnlyAddTheseTaskerVariables() {
        ArrayList<String> fieldsToGet = getFieldsToGet();
        // An empty selection becomes null rather than an empty list before it reaches
        // getLocalVarAndValues.
        return fieldsToGet.size() == 0 ? null : fieldsToGet;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        appendIfNotNull(sb, "Fields To Get", getFieldsToGetEntry());
    }

    /**
     * Collector handed to the getDefaultFieldsToGet hook; add appends in call order and keeps
     * duplicates.
     */
    protected class DefaultFieldsToGet {
        private ArrayList<String> fieldsToGet;

        public DefaultFieldsToGet() {
            fieldsToGet = new ArrayList<>();
        }

        public void add(String... fields) {
            fieldsToGet.addAll(Arrays.asList(fields));
        }

        public ArrayList<String> getFieldsToGet() {
            return fieldsToGet;
        }
    }

    /**
     * Subclasses return false to keep the fields-to-get key out of the keys registered in
     * addKeysToList.
     */
    protected boolean hasFieldsToGet() {
        return true;
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        if (hasFieldsToGet()) {
            addSetKey(StringRes.fields_to_get_key);
        }
    }

    /**
     * Hook for subclasses to add the names of fields to output when the user has chosen none;
     * empty by default.
     */
    public void getDefaultFieldsToGet(DefaultFieldsToGet defaultFieldsToGet) {

    }

    @Override
    protected void fillDefaultValues(ArrayList<DefaultValue> defaultValues) {
        super.fillDefaultValues(defaultValues);
        ArrayList<String> defaultFieldsToGet = getDefaultFieldsToGet();
        // A default entry is added only when the subclass supplies at least one field; it is
        // stored as a String array under the fields-to-get key.
        if (defaultFieldsToGet.size() > 0)
            defaultValues.add(new DefaultValue(getString(StringRes.fields_to_get_key), defaultFieldsToGet.toArray(new String[defaultFieldsToGet.size()])));
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> vars) {
        super.fillLocalVarsAndValues(vars);
        // With no update, only the superclass variables are added. With an update, values are
        // filtered to the selected fields, and the properties object adds more when it is an
        // IntentTaskerPropertiesWithUpdate.
        Object update = getLastReceivedUpdate();
        if (update == null) return;
        vars.putAll(getLocalVarAndValues(context, getVarNamePrefix(), update, getOnlyAddTheseTaskerVariables()));
        IntentTaskerProperties properties = getProperties();
        if (properties == null) return;
        if (!IntentTaskerPropertiesWithUpdate.class.isAssignableFrom(properties.getClass())) {
            return;
        }
        ((IntentTaskerPropertiesWithUpdate) properties).fillLocalVarsAndValues(vars, update);
    }


    /**
     * Subclasses override this with the actual work; fire(Callback) treats a null return as
     * failure.
     */
    public ActionFireResult fire() {
        return null;
    }

    /**
     * Calls fire on a new thread, so the callback runs on that background thread, not the
     * caller's. A null result is replaced by a failed ActionFireResult, so the callback always
     * receives a value.
     */
    public void fire(Callback<ActionFireResult> callback) {
            new Thread() {
                @Override
                public void run() {
                    ActionFireResult result = fire();
                    if (result == null) result = new ActionFireResult(false);
                    callback.run(result);
                }
            }.start();
    }

    /**
     * Synchronous entry point: when isAlpha is true and isLicensedAlpha is false, the user is
     * notified and fire is never called.
     */
    public ActionFireResult fireBase() {
        if (isAlpha() && !isLicensedAlpha()) {
            notifyAlphaNotSubscribed();
            return getAlphaNotSubbedResult();
        }
        return fire();
    }

    /**
     * Asynchronous counterpart of fireBase(); when the licence check fails, the callback runs at
     * once on the calling thread instead of on a new thread.
     */
    public void fireBase(Callback<ActionFireResult> callback) {
        if (isAlpha() && !isLicensedAlpha()) {
            notifyAlphaNotSubscribed();
            callback.run(getAlphaNotSubbedResult());
            return;
        }
        fire(callback);
    }

    protected Callback<ActionFireResult> getCallback() {
        return callback;
    }

    void setCallback(Callback<ActionFireResult> callback) {
        this.callback = callback;
    }

    /**
     * Subclasses return the data the action produced; null skips the local variables and leaves
     * getTaskerVariables nothing to build from.
     */
    protected Object getLastReceivedUpdate() {
        return null;
    }

    @Override
    public ArrayList<TaskerVariableClass> getTaskerVariables() {
        // Built once from the update available at the first call and reused afterwards, so later
        // updates do not change this instance's variable list.
        if (taskerVariables == null) {
            taskerVariables = BroadcastReceiverQuery.getTaskerVariableClasses(context, getVarNamePrefix(), getLastReceivedUpdate(), true);
        }
        return taskerVariables;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onActivityResume() {

    }

    public Class<?> getLongRunningServiceClass() {
        return null;
    }

    public Class<?> getLongRunningActivityClass() {
        return null;
    }

    /**
     * An action counts as long running when a subclass names either a service class or an activity
     * class.
     */
    boolean isLongRunning() {
        return getLongRunningServiceClass() != null || getLongRunningActivityClass() != null;
    }

    /**
     * Precondition: the plugin must hold an Activity as its context, otherwise the cast throws
     * ClassCastException.
     */
    public Activity getActivityContext() {
        return (Activity) context;
    }

    /**
     * Keeps the order of getTaskerVariables and matches by exact name; names in fieldsToGet that
     * match no variable are ignored.
     */
    public ArrayList<TaskerVariableClass> getSelectedTaskerVariables(ArrayList<String> fieldsToGet) {
        ArrayList<TaskerVariableClass> selected = new ArrayList<>();
        for (TaskerVariableClass taskerVariableClass : getTaskerVariables()) {
            if (fieldsToGet.contains(taskerVariableClass.getName()))
                selected.add(taskerVariableClass);
        }
        return selected;
    }

    @Override
    public ArrayList<TaskerVariableClass> getSelectedTaskerVariables() {
        return getSelectedTaskerVariables(getFieldsToGet());
    }

    public ArrayList<TaskerVariableClass> getSelectedTaskerVariables(int resIdFieldMetadata) {
        return getSelectedTaskerVariables(getFieldsToGet(resIdFieldMetadata));
    }

    /**
     * Unlike getFieldsToGet(), no defaults are used here: a missing or empty list under the given
     * key gives an empty list, so no variables are selected.
     */
    public ArrayList<String> getFieldsToGet(int resIdFieldMetadata) {
        ArrayList<String> fieldsToGet = getTaskerValueArrayList(resIdFieldMetadata);
        if (fieldsToGet == null || fieldsToGet.size() == 0)
            return new ArrayList<>();
        return fieldsToGet;
    }

    public String getFieldsToGetEntry(int resIdFieldMetadata) {
        return getFieldsToGetEntry(getSelectedTaskerVariables(resIdFieldMetadata));
    }

    @Override
    public String getFieldsToGetEntry() {
        return getFieldsToGetEntry(getSelectedTaskerVariables());
    }

    /**
     * Joins the labels with ", ". For example, labels Battery and Charging give "Battery,
     * Charging", and an empty selection gives "".
     */
    public String getFieldsToGetEntry(ArrayList<TaskerVariableClass> selected) {
        StringBuilder sb = new StringBuilder();
        for (TaskerVariableClass taskerVariableClass : selected) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(taskerVariableClass.getLabel());
        }
        return sb.toString();
    }

    /**
     * The stored string is matched against the SettingAction names by Util.parseEnum.
     */
    protected SettingAction getSelectedSettingAction(int resIdTaskerKey) {
        return com.fenvolia.common.Util.parseEnum(getTaskerValue(resIdTaskerKey), SettingAction.class);
    }

    protected void changeBooleanSetting(int resIdTaskerKey, int resIdPreferenceKey) {
        changeBooleanSetting(getTaskerValue(resIdTaskerKey), resIdPreferenceKey);
    }

    /**
     * Stored codes: "1" sets the preference true, "2" sets it false, and "3" flips its current
     * value, reading a missing preference as false. Null or any other string leaves the preference
     * untouched.
     */
    protected void changeBooleanSetting(String settingString, int resIdPreferenceKey) {
        if (settingString == null) return;
        if (settingString.equals("1"))
            SharedPrefsHelper.setBooleanByResId(context, resIdPreferenceKey, true);
        else if (settingString.equals("2"))
            SharedPrefsHelper.setBooleanByResId(context, resIdPreferenceKey, false);
        else if (settingString.equals("3")) {
            boolean isCurrentlyEnabled = SharedPrefsHelper.getBooleanByResIdOrDefault(context, resIdPreferenceKey, false);
            SharedPrefsHelper.setBooleanByResId(context, resIdPreferenceKey, !isCurrentlyEnabled);
        }
    }

    protected Boolean getBooleanSetting(int resIdTaskerKey, boolean currentValue) {
        return getBooleanSetting(getTaskerValue(resIdTaskerKey), currentValue);
    }

    /**
     * Uses the same codes as changeBooleanSetting but returns the value instead of writing it: "3"
     * with currentValue true gives false. Null means no change is wanted.
     */
    protected Boolean getBooleanSetting(String settingString, boolean currentValue) {
        if (settingString == null) return null;
        if (settingString.equals("1"))
            return true;
        else if (settingString.equals("2"))
            return false;
        else if (settingString.equals("3")) {
            return !currentValue;
        }
        return null;
    }

    /**
     * Maps the stored code to its display label using the two boolean-setting array resources.
     */
    protected String getSelectedBooleanSetting(int resIdTaskerKey) {
        String string = getTaskerValue(resIdTaskerKey);
        return getEntryFromListValue(ArrayResourceIds.action_tasker_boolean_setting, ArrayResourceIds.action_tasker_boolean_setting_simple, string);

    }

    /**
     * Reads the preference before acting, so Toggle flips the value seen at this moment; Enable
     * and Disable write true or false directly.
     */
    protected void handleCheckboxPreferenceSettingAction(int resIdTaskerKey, final int resIdPreferenceKey) {
        boolean currentValue = SharedPrefsHelper.getBooleanByResId(context, resIdPreferenceKey);
        handleSettingAction(getSelectedSettingAction(resIdTaskerKey), currentValue, new Runnable() {
            @Override
            public void run() {
                SharedPrefsHelper.setBooleanByResId(context, resIdPreferenceKey, true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                SharedPrefsHelper.setBooleanByResId(context, resIdPreferenceKey, false);
            }
        });
    }

    protected void handleSettingAction(int resIdTaskerKey, boolean currentValue, Runnable enabler, Runnable disabler) {
        handleSettingAction(getSelectedSettingAction(resIdTaskerKey), currentValue, enabler, disabler);
    }

    /**
     * Null and DontChange run neither runnable; Toggle runs disabler when currentValue is true and
     * enabler otherwise.
     */
    protected void handleSettingAction(SettingAction selectedSettingAction, boolean currentValue, Runnable enabler, Runnable disabler) {
        if (selectedSettingAction == null) return;
        switch (selectedSettingAction) {
            case DontChange:
                return;
            case Toggle:
                if (currentValue) disabler.run();
                else enabler.run();
                return;
            case Enable:
                enabler.run();
                return;
            case Disable:
                disabler.run();
                return;
        }
    }

    protected ActionFireResult getResultLiteVersion() {
        return new ActionFireResult(false, "lite", "Action not ran because you're running the lite version.");
    }

    /**
     * Delegates to Util.parseBoolean, passing defaultValue through as the fallback.
     */
    protected boolean getValueWithVariableBoolean(String valueString, boolean defaultValue) {
        return com.fenvolia.common.Util.parseBoolean(valueString, defaultValue);
    }

    /**
     * Values starting with "%", which mark Tasker variable references, are shown as typed, and so
     * is non-empty text that does not parse. A parsed true is shown as true, while false or empty
     * adds nothing. defaultValue is not used.
     */
    protected void getValueWithVariableBooleanDescription(StringBuilder sb, String label, String valueString, boolean defaultValue) {
        if (valueString != null && valueString.startsWith("%")) {
            appendValue(sb, label, valueString);
            return;
        }
        Boolean value = com.fenvolia.common.Util.parseBoolean(valueString, null);
        if (value == null) {
            if (!com.fenvolia.common.Util.isNotEmpty(valueString)) return;
            appendValue(sb, label, valueString);
            return;
        }
        if (value) appendValue(sb, label, true);
    }

    /**
     * Each value goes on its own new line as "label: value".
     */
    protected void appendValue(StringBuilder sb, String label, Object value) {
        sb.append("\n");
        sb.append(label);
        sb.append(": ");
        sb.append(value);
    }

    /**
     * Maps labels to values by position, naming each entry through Util.getVariableCompatibleName.
     * It stops when values run out, and a null or empty argument makes it do nothing.
     */
    public static void setVarsAndValuesFromNamesAndValues(HashMap<String, String> labelsAndValues, ArrayList<String> labels, ArrayList<String> values, Boolean includeExtras) {
        if (labels == null || labels.size() == 0 || values == null || values.size() == 0 || labelsAndValues == null)
            return;
        int numberOfLabels = labels.size();
        int index = 0;
        int extraIndex = 1;
        for (String varName :
                labels) {
            if (index >= values.size()) break;
            labelsAndValues.put(Util.getVariableCompatibleName(varName), values.get(index));
            // With includeExtras, the last label also takes every value from its own position
            // onward under numbered names. Example: labels [a, b] and values [1, 2, 3] give a=1,
            // b=2, b1=2, b2=3.
            if (includeExtras && index == numberOfLabels - 1) {
                while (index < values.size()) {
                    labelsAndValues.put(Util.getVariableCompatibleName(varName) + extraIndex, values.get(index));
                    extraIndex++;
                    index++;
                }
            }

            // After the extras loop this only advances past the last label, which ends the for
            // loop.
            index++;
        }
    }

    public int isOrderedBroadcastRequired() {
        return -1000;
    }

}
