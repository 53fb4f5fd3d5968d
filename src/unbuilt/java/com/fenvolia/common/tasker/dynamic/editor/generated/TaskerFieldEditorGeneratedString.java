/*
 * Fixes the generated editor's value type to String and stores screen values as strings in shared
 * preferences.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.preference.Preference;

import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public abstract class TaskerFieldEditorGeneratedString<TPreference extends Preference> extends TaskerFieldEditorGenerated<String, TPreference> {
    public TaskerFieldEditorGeneratedString(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput, Object savedValue) {
        super(String.class, context, generatedInput, savedValue);
    }

    /**
     * The value is written under this editor's own key, through SharedPrefsHelper, with the
     * activity as context.
     */
    @Override
    protected void setScreenPreference(String s) {
        SharedPrefsHelper.setString(context, getKey(), s);
    }
}
