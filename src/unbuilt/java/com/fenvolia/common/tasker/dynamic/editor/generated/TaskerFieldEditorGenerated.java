/*
 * Adapts the shared editor base to inputs described by a TaskerInputGenerated object rather than
 * by annotations. Each hook reads the matching getter on that object. Hiding, the on-change
 * handler and the pre-change callback have fixed, empty behaviour here.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.EditTextPreference;
import android.preference.Preference;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.editor.TaskerFieldEditorBase;

public abstract class TaskerFieldEditorGenerated<T, TPreference extends Preference> extends TaskerFieldEditorBase<T, TPreference, TaskerDynamicInput.TaskerDynamicGeneratedInput, TaskerInputGenerated> {
    public TaskerFieldEditorGenerated(Class<T> clazz, ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput, Object savedValue) {
        super(clazz, context, generatedInput, savedValue);
    }

    @Override
    protected void doOnPreferenceChanged(Preference pref, Object value, String stringValue) {

    }

    @Override
    protected String getDescription(TaskerInputGenerated taskerInput) {
        return taskerInput.getDescription();
    }

    @Override
    protected String getHint(TaskerInputGenerated taskerInput) {
        return taskerInput.getHint();
    }

    /**
     * The icon is set only when Util.isBitmapValid accepts the bitmap. Otherwise the preference
     * keeps whatever icon it already had.
     */
    @Override
    protected void setIcon(TaskerInputGenerated taskerInput) {
        Bitmap icon = taskerInput.getIcon();
        if (Util.isBitmapValid(icon)) {
            preference.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
    }

    /**
     * Generated inputs are never hidden and have no change-handler name, whatever the input object
     * holds.
     */
    @Override
    protected boolean isHidden(TaskerInputGenerated taskerInput) {
        return false;
    }

    @Override
    protected String doOnPrefChanged(TaskerInputGenerated taskerInput) {
        return null;
    }

    @Override
    protected String getTitle(TaskerInputGenerated taskerInput) {
        return taskerInput.getTitle();
    }

    /**
     * The default value computed by the base class is ignored. Only the value stored on the
     * generated input is used, and it may be null.
     */
    @Override
    protected String getDefaultValue(TaskerInputGenerated taskerInput, String generatedDefaultValue) {
        return taskerInput.getDefaultValue();
    }

    @Override
    protected void addEditTextProperties(ActivityConfigDynamic context, EditTextPreference editTextPreference, TaskerInputGenerated taskerInput) {
        context.addEditTextProperties(editTextPreference, taskerInput);
    }
}
