/*
 * Parses a generated input's option strings into key/value pairs and decides when an option editor
 * applies. Each option string is split once on a colon, and the resulting pairs are gathered into
 * an Options list. That list is built through CollectionUtils.mapArray with the activity as
 * context.
 */
package com.fenvolia.common.tasker.dynamic.editor.generated;

import android.preference.Preference;

import com.fenvolia.common.CollectionUtils;
import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.TaskerInput;

import java.util.ArrayList;

import functional.ViewHolderKey;

public abstract class TaskerFieldEditorGeneratedOptionsBase<TPreference extends Preference> extends TaskerFieldEditorGeneratedString<TPreference> {
    /**
     * Each part holds one "key:value" pair. For example, "1:One" gives key "1" and value "One".
     */
    protected static class Option {
        public String key;
        public String value;

        public Option(String optionPart) {
            String sep = ":";
            // A part without a colon throws ArrayIndexOutOfBoundsException here. The value is
            // everything after the first colon, further colons included, and may be empty.
            String[] keyAndValue = optionPart.split(sep, 2);
            key = keyAndValue[0];
            value = keyAndValue[1];
        }
    }

    protected static class Options extends ArrayList<Option> {

    }

    public TaskerFieldEditorGeneratedOptionsBase(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput, Object savedValue) {
        super(context, generatedInput, savedValue);
    }

    /**
     * Only the static Options() array is read here, even though isRightType also accepts
     * OptionsDynamic.
     */
    protected Options getOptions(TaskerInput taskerInput, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput) {
        String[] options = taskerInput.Options();
        Options result = new Options();
        ArrayList<Option> optionList = CollectionUtils.mapArray(context, options, new ViewHolderKey<String, Option>() {
            @Override
            public Option call(String optionPart) throws Exception {
                return new Option(optionPart);
            }
        });
        // If mapArray returns null, the result is an empty Options list rather than null.
        if (optionList != null) {
            result.addAll(optionList);
        }
        return result;
    }

    @Override
    public boolean isRightType(TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput) {
        // This editor applies only when the parent type check passes and at least one of Options()
        // or OptionsDynamic() is non-null according to TaskerDynamicInput.isNotNull.
        return super.isRightType(generatedInput) && (TaskerDynamicInput.isNotNull(generatedInput.getTaskerInput().Options()) || TaskerDynamicInput.isNotNull(generatedInput.getTaskerInput().OptionsDynamic()));
    }
}
