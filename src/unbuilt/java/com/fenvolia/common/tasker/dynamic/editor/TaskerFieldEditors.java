/*
 * Builds and picks the preference editor for one dynamic input, and converts typed values to and
 * from strings. Each getEditors overload builds one candidate of every editor kind, all bound to
 * the same activity, input and saved value. The private getFieldEditor then returns the first
 * candidate whose isRightType accepts the input, so list order sets priority. The convert methods
 * look up a StringConverter by the value's exact class in a map that is filled on first use.
 */
package com.fenvolia.common.tasker.dynamic.editor;

import android.os.Build;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;
import com.fenvolia.common.tasker.dynamic.TaskerDynamicInput;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerFieldEditorGenerated;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerFieldEditorGeneratedCheckbox;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerFieldEditorGeneratedNoInput;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerFieldEditorGeneratedOptions;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerFieldEditorGeneratedSwitch;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerFieldEditorGeneratedText;
import com.fenvolia.common8.AndroidVersions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class extends ArrayList, but every shown member is static, so callers reach it through the
 * static methods without making an instance.
 */
public class TaskerFieldEditors extends ArrayList<TaskerFieldEditorBase> {
    /**
     * Returns null both for a null value and for a class with no registered converter, so a null
     * result does not tell the caller which case occurred.
     */
    public static <T> T convert(Class<T> clazz, String value, String separator) {
        if (value == null) return null;
        StringConverter converter = getStringConverter(clazz);
        if (converter == null) return null;
        return (T) converter.convert(value, separator);
    }

    /**
     * An input that reports no value gives null; otherwise its value and separator go to the
     * static converter below.
     */
    public static <T> String convert(TaskerDynamicInput.TaskerDynamicInputBase input) {
        if (!input.hasInput()) return null;
        return convert(input.getValue(), input.getSeparator());
    }

    /**
     * A null value gives an empty string, but a value whose class has no converter gives null. For
     * example, Boolean.TRUE uses the Boolean converter, while an Integer gives null.
     */
    public static <T> String convert(T value, String separator) {
        if (value == null) return "";
        StringConverter converter = getStringConverter(value.getClass());
        if (converter == null) return null;
        return converter.convert(value, separator);
    }

    /**
     * Text is added first, so it wins over any later editor that would also accept the same
     * generated input.
     */
    public static ArrayList<TaskerFieldEditorBase> getEditors(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput, Object savedValue) {
        ArrayList<TaskerFieldEditorBase> editors = new ArrayList<>();
        editors.add(new TaskerFieldEditorGeneratedText(context, generatedInput, savedValue));
        // Before Ice Cream Sandwich a checkbox editor is used, and from that version on a switch
        // editor. Only one of the two is ever in the list.
        if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            editors.add(new TaskerFieldEditorGeneratedCheckbox(context, generatedInput, savedValue));
        } else {
            editors.add(new TaskerFieldEditorGeneratedSwitch(context, generatedInput, savedValue));
        }
        editors.add(new TaskerFieldEditorGeneratedOptions(context, generatedInput, savedValue));
        editors.add(new TaskerFieldEditorGeneratedNoInput(context, generatedInput, savedValue));
        return editors;
    }

    /**
     * The order matters in the same way for method-based inputs. Multi-options comes before plain
     * options, and no-input comes last.
     */
    public static ArrayList<TaskerFieldEditorBase> getEditors(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod, Object savedValue) {
        ArrayList<TaskerFieldEditorBase> editors = new ArrayList<>();
        editors.add(new TaskerFieldEditorText(context, inputMethod, savedValue));
        editors.add(new TaskerFieldEditorMultiOptions(context, inputMethod, savedValue));
        editors.add(new TaskerFieldEditorOptions(context, inputMethod, savedValue));
        if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            editors.add(new TaskerFieldEditorCheckbox(context, inputMethod, savedValue));
        } else {
            editors.add(new TaskerFieldEditorSwitch(context, inputMethod, savedValue));
        }
        editors.add(new TaskerFieldEditorTexts(context, inputMethod, savedValue));
        editors.add(new TaskerFieldEditorCategory(context, inputMethod, savedValue));
        editors.add(new TaskerFieldEditorScreen(context, inputMethod, savedValue));
        editors.add(new TaskerFieldEditorNoInput(context, inputMethod, savedValue));
        return editors;
    }

    /**
     * The cast passes null through when no editor matches, so callers must check for null.
     */
    public static TaskerFieldEditor getFieldEditor(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicInputMethod inputMethod, Object savedValue) {
        return (TaskerFieldEditor) getFieldEditor(inputMethod, getEditors(context, inputMethod, savedValue));
    }

    /**
     * This is a linear scan that returns the first match. An input that no editor accepts gives
     * null.
     */
    private static TaskerFieldEditorBase getFieldEditor(TaskerDynamicInput.TaskerDynamicInputBase input, ArrayList<TaskerFieldEditorBase> editors) {
        for (TaskerFieldEditorBase editor : editors) {
            if (editor.isRightType(input)) {
                return editor;
            }
        }
        return null;
    }

    public static TaskerFieldEditorGenerated getFieldEditor(ActivityConfigDynamic context, TaskerDynamicInput.TaskerDynamicGeneratedInput generatedInput, Object savedValue) {
        return (TaskerFieldEditorGenerated) getFieldEditor(generatedInput, getEditors(context, generatedInput, savedValue));
    }

    /**
     * This map is null until the first getStringConverter call creates and fills it.
     */
    private static HashMap<Class<?>, StringConverter> stringConverters;

    public static StringConverter getStringConverter(Class<?> clazz) {
        if (stringConverters == null) {
            stringConverters = new HashMap<>();
            stringConverters.put(Boolean.class, new StringConverterBoolean());
            stringConverters.put(String.class, new StringConverterString());
            stringConverters.put(String[].class, new StringConverterStringArray());
        }
        // Lookup is by exact Class key, so only Boolean, String and String[] resolve. Any other
        // class gives null.
        return stringConverters.get(clazz);
    }
}
