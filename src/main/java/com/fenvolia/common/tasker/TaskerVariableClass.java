package com.fenvolia.common.tasker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collection;

/**
 * One Tasker variable: its name (with the plug-in's prefix), its label, and the getter that reads
 * its value from an update. getName adds "()" to an array variable, as Tasker shows it.
 */
public class TaskerVariableClass {
    private final String originalName;
    private final String label;
    private boolean multiple;
    private boolean json;
    private Method getter;

    public TaskerVariableClass(String name, String label) {
        this.originalName = name;
        this.label = label;
    }

    public TaskerVariableClass(String prefix, Method getter, TaskerVariable annotation) {
        this((prefix == null ? "" : prefix) + (annotation.Name().isEmpty() ? getter.getName().replaceFirst("^get", "").toLowerCase() : annotation.Name()), annotation.Label());
        this.getter = getter;
        this.multiple = annotation.Multiple();
        this.json = annotation.Json();
    }

    public String getName() {
        return originalName + (multiple ? "()" : "");
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getLabel() {
        return label;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isJson() {
        return json;
    }

    public boolean isCalendar() {
        return getter != null && Calendar.class.isAssignableFrom(getter.getReturnType());
    }

    /**
     * Throws IllegalArgumentException when the object is not of the getter's class or the getter
     * fails; callers skip that variable.
     */
    private Object invoke(Object object) {
        if (getter == null) throw new IllegalArgumentException("No getter for " + originalName);
        try {
            return getter.invoke(object);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getValue(Object object) {
        Object value = invoke(object);
        return value == null ? null : value.toString();
    }

    public String[] getValueArray(Object object) {
        Object value = invoke(object);
        if (value == null) return null;
        if (value instanceof String[]) return (String[]) value;
        if (value instanceof Collection) {
            Collection<?> collection = (Collection<?>) value;
            String[] result = new String[collection.size()];
            int i = 0;
            for (Object item : collection) result[i++] = item == null ? null : item.toString();
            return result;
        }
        return new String[]{value.toString()};
    }

    public Calendar getValueCalendar(Object object) {
        return (Calendar) invoke(object);
    }

    /**
     * The entry Tasker's relevant-variable list takes: "%name\nlabel", or "%name" with no label.
     */
    @Override
    public String toString() {
        return "%" + getName() + (label == null ? "" : "\n" + label);
    }
}
