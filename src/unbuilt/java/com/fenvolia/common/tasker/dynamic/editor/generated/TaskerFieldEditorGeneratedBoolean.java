/*
 * Shared editor for generated inputs shown as a two-state widget: the value is read from and
 * written to the widget's checked state, and saved to shared preferences under the editor's key.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.preference.TwoStatePreference;

import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorGeneratedBoolean<TPreference extends TwoStatePreference> extends TaskerFieldEditorGenerated<Boolean, TPreference> {
    public TaskerFieldEditorGeneratedBoolean(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput, Object savedValue) {
        // Boolean.class fixes the value type for every subclass.
        super(Boolean.class, context, generatedInput, savedValue);
    }

    /**
     * A null value leaves the checked state unchanged.
     */
    @Override
    protected void setPreferenceValue(Boolean value) {
        if (value == null) return;
        preference.setChecked(value);
    }

    @Override
    protected Boolean getPreferenceValueSpecific() {
        // isChecked returns a primitive, so this result is never null.
        return preference.isChecked();
    }

    /**
     * Null is stored as false, so the saved preference is always a real boolean.
     */
    @Override
    protected void setScreenPreference(Boolean settingValue) {
        if (settingValue == null) settingValue = false;
        SharedPrefsHelper.setBoolean(context, getKey(), settingValue);
    }
}
