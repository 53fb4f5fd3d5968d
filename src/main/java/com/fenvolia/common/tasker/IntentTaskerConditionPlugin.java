/*
 * Base for Tasker condition and event plugins: it runs the alpha licence check, then asks the
 * subclass whether the condition holds, and exposes the data behind that answer as local
 * variables. The update is looked up through getUpdateSpecific or getLastReceivedUpdate and cached
 * once found. The variable list is cached from getLastReceivedUpdate on first use. Pass-through
 * data is read from the intent in initFromIntent, and wasRequested checks the original intent for
 * a message ID. Event plugins get an extra added by every constructor except the three-argument
 * one.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.common.StringRes;
import com.fenvolia.common8.LastReceivedUpdate;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class IntentTaskerConditionPlugin extends IntentTaskerPlugin {
    private int messageId;
    private Bundle passThroughData;
    private ArrayList<TaskerVariableClass> taskerVariables;
    private Object update;

    public IntentTaskerConditionPlugin(Context context) {
        super(context);
        addNotRestoreSettingsExtra();
    }

    public IntentTaskerConditionPlugin(Context context, String tempStoreId) {
        super(context, tempStoreId);
        addNotRestoreSettingsExtra();
    }

    public IntentTaskerConditionPlugin(Context context, Intent intent) {
        super(context, intent);
        addNotRestoreSettingsExtra();
    }

    public IntentTaskerConditionPlugin(Intent intent) {
        super(intent);
        addNotRestoreSettingsExtra();
    }

    public IntentTaskerConditionPlugin(Context context, Intent intent, boolean initFromRegularIntent) {
        super(context, intent, initFromRegularIntent);
    }

    /**
     * A null selection matches anything; otherwise the choice must be in the list, and a missing
     * list matches nothing.
     */
    public boolean isMultiSelectOptionMatch(ArrayList<String> choices, String choiceSelected) {
        if (choiceSelected == null) return true;
        if (choices != null) return choices.contains(choiceSelected);
        return false;
    }

    public boolean isMultiSelectOptionMatch(int resIdChoices, String choiceSelected) {
        return isMultiSelectOptionMatch(getTaskerValueArrayList(resIdChoices), choiceSelected);
    }

    @Override
    public ArrayList<String> getFieldsToGet() {
        // Unlike the action plugin, no defaults are substituted; this returns whatever
        // getTaskerValueArrayList gives for the key.
        return getTaskerValueArrayList(StringRes.fields_to_get_key);
    }

    @Override
    public void setFieldsToGet(ArrayList<String> fieldsToGet) {
        setTaskerValue(StringRes.fields_to_get_key, fieldsToGet);
    }

    @Override
    protected ArrayList<String> getOnlyAddTheseTaskerVariables() {
        ArrayList<String> fieldsToGet = getFieldsToGet();
        return fieldsToGet.size() == 0 ? null : fieldsToGet;
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        appendIfNotNull(sb, "Fields To Get", getFieldsToGetEntry());
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addSetKey(StringRes.fields_to_get_key);
    }

    /**
     * Only plugins whose isEvent returns true get the extra; conditions get none.
     */
    public void addNotRestoreSettingsExtra() {
        if (isEvent())
            putExtra("net.dinglisch.android.tasker.EXTRA_NSR_DEPRECATED", true);
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> vars) {
        super.fillLocalVarsAndValues(vars);
        Object update = getUpdateFromLastReceivedUpdate();
        if (update == null) return;
        vars.putAll(getLocalVarAndValues(context, getVarNamePrefix(), update));
        IntentTaskerProperties properties = getProperties();
        if (properties == null) return;
        if (!IntentTaskerPropertiesWithUpdate.class.isAssignableFrom(properties.getClass())) {
            return;
        }
        ((IntentTaskerPropertiesWithUpdate) properties).fillLocalVarsAndValues(vars, update);
    }

    protected abstract boolean isEvent();

    protected LastReceivedUpdate getLastReceivedUpdate() {
        return null;
    }

    protected Object getUpdateSpecific() {
        return null;
    }

    /**
     * Once non-null, the result is kept in the update field. getUpdateSpecific is tried first,
     * then the LastReceivedUpdate. While both give null, every call retries them.
     */
    public Object getUpdateFromLastReceivedUpdate() {
        if (update == null) update = getUpdateSpecific();
        if (update == null) {
            LastReceivedUpdate lastReceivedUpdate = getLastReceivedUpdate();
            if (lastReceivedUpdate == null) return null;
            update = lastReceivedUpdate.getUpdate();
        }
        return update;
    }

    @Override
    public String getFieldsToGetEntry() {
        StringBuilder sb = new StringBuilder();
        for (TaskerVariableClass taskerVariableClass : getSelectedTaskerVariables()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(taskerVariableClass.getLabel());
        }
        return sb.toString();
    }

    /**
     * When isAlpha is true and isLicensedAlpha is false, the user is notified and the result is
     * false without calling isConditionSatisfied.
     */
    public boolean isConditionSatisfiedBase() {
        if (isAlpha() && !isLicensedAlpha()) {
            notifyAlphaNotSubscribed();
            return false;
        }
        return isConditionSatisfied();
    }

    public abstract boolean isConditionSatisfied();

    @Override
    public ArrayList<TaskerVariableClass> getTaskerVariables() {
        // Built at the first call from getLastReceivedUpdate, not from
        // getUpdateFromLastReceivedUpdate, and reused afterwards.
        if (taskerVariables == null) {
            taskerVariables = BroadcastReceiverQuery.getTaskerVariableClasses(context, getVarNamePrefix(), getLastReceivedUpdate(), true);
        }
        return taskerVariables;
    }


    @Override
    public ArrayList<TaskerVariableClass> getSelectedTaskerVariables() {
        ArrayList<TaskerVariableClass> selected = new ArrayList<>();
        for (TaskerVariableClass taskerVariableClass : getTaskerVariables()) {
            if (getFieldsToGet().contains(taskerVariableClass.getName()))
                selected.add(taskerVariableClass);
        }
        return selected;
    }

    public Bundle getPassThroughData() {
        return passThroughData;
    }

    public void setPassThroughData(Bundle passThroughData) {
        this.passThroughData = passThroughData;
    }

    @Override
    protected void initFromIntent(Intent intent) {
        super.initFromIntent(intent);
        // Pass-through data is read only after the superclass has initialised from the same
        // intent.
        passThroughData = TaskerPlugin.Event.retrievePassThroughData(intent);
    }

    /**
     * True when the original intent carries a pass-through message ID other than -1.
     */
    public boolean wasRequested() {
        return TaskerPlugin.Event.retrievePassThroughMessageID(originalIntent) != -1;
    }

    protected boolean isTaskerEvent() {
        return false;
    }

    public boolean onCalledByBroadcastReceiverQuery(Intent data) {
        return false;
    }
}
