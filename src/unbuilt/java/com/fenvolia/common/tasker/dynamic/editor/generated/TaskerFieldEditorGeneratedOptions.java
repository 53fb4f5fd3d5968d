/*
 * Shows a generated option input as a single-choice list whose entries are loaded in the
 * background. The preference is returned at once in a disabled state. A worker thread computes the
 * options through the shared base, then posts to the UI thread to enable the preference and fill
 * its entries. Reads and writes of the selection go straight to the ListPreference value.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import functional.Functions;

import android.preference.ListPreference;

import com.fenvolia.common.UiThreadRunner;
import com.fenvolia.common.tasker.PreferenceActivitySingle;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;

public class TaskerFieldEditorGeneratedOptions extends TaskerFieldEditorGeneratedOptionsBase<ListPreference> {

    public TaskerFieldEditorGeneratedOptions(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput, Object savedValue) {
        super(context, generatedInput, savedValue);
    }

    @Override
    protected ListPreference getPreferenceSpecific(final TaskerInputGenerated taskerInput, final TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput) {
        // The preference starts disabled so the user cannot open an empty list before the worker
        // thread has filled it.
        final ListPreference listPreference = new ListPreference(context);
        listPreference.setEnabled(false);
        Thread thread = new Thread() {
            @Override
            public void run() {
                // getOptions runs off the UI thread. Each option string is split into a key and a
                // value at that point.
                final Options options = getOptions(taskerInput, generatedInput);
                new UiThreadRunner().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enabling and filling happen together on the UI thread, after loading.
                        // Until then getValue reflects only what was set earlier through
                        // setPreferenceValue.
                        listPreference.setEnabled(true);
                        // Each option supplies its value through the first mapper and its key
                        // through the second.
                        PreferenceActivitySingle.setListPreferenceValues(listPreference, options, new Functions.Mapper<Option, String>() {
                            @Override
                            public String run(Option option) {
                                return option.value;
                            }
                        }, new Functions.Mapper<Option, String>() {
                            @Override
                            public String run(Option option) {
                                return option.key;
                            }
                        });
                    }
                });
            }
        };
        thread.start();
        return listPreference;
    }

    @Override
    protected String getPreferenceValueSpecific() {
        return preference.getValue();
    }

    @Override
    protected void setPreferenceValue(String value) {
        preference.setValue(value);
    }
}
