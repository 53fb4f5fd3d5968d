/*
 * Base for per-plugin settings objects that forward key registration, value access and description
 * helpers to the IntentTaskerPlugin they belong to. Subclasses declare their keys in addKeysToList
 * and describe themselves in appendToStringBlurb. Every forwarding method reads the current plugin
 * through getTaskerIntent, so setTaskerIntent redirects all of them at once.
 */
package com.fenvolia.common.tasker;

import android.content.Context;

import java.util.ArrayList;

abstract public class IntentTaskerProperties {
    /**
     * Must be non-null before any forwarding method is called, since each one dereferences it.
     */
    private IntentTaskerPlugin taskerIntent;
    protected Context context;

    public IntentTaskerProperties(IntentTaskerPlugin taskerIntent, Context context) {
        setTaskerIntent(taskerIntent);
        this.context = context;
    }

    public void addBooleanKey(int resId) {
        getTaskerIntent().addBooleanKey(resId);
    }


    public void addBooleanKey(String key) {
        getTaskerIntent().addBooleanKey(key);
    }

    public void addIntKey(int resId) {
        getTaskerIntent().addIntKey(resId);
    }

    public void addIntKey(String key) {
        getTaskerIntent().addIntKey(key);
    }


    /**
     * Subclass hook: register setting keys through the add*Key methods, which forward them to the
     * plugin's key list.
     */
    abstract protected void addKeysToList();

    public void addSetKey(int resId) {
        getTaskerIntent().addSetKey(resId);
    }

    public void addSetKey(String key) {
        getTaskerIntent().addSetKey(key);
    }

    public void addStringKey(int resId) {
        getTaskerIntent().addStringKey(resId);
    }

    public void addStringKey(String key) {
        getTaskerIntent().addStringKey(key);
    }

    public void appendIfNotNull(StringBuilder sb, String appendBefore, String string) {
        getTaskerIntent().appendIfNotNull(sb, appendBefore, string);
    }

    public void appendIfNotNull(StringBuilder sb, String appendBefore, String string, String valueToSkip) {
        getTaskerIntent().appendIfNotNull(sb, appendBefore, string, valueToSkip);
    }

    public void appendIfNotNull(StringBuilder sb, String appendBefore, String string, String extra, boolean extraAfter) {
        getTaskerIntent().appendIfNotNull(sb, appendBefore, string, extra, extraAfter);
    }

    public void appendIfNotNull(StringBuilder sb, String appendBefore, String string, boolean appendIfEmpty) {
        getTaskerIntent().appendIfNotNull(sb, appendBefore, string, appendIfEmpty);
    }

    public void appendIfNotNull(StringBuilder sb, String appendBefore, boolean bool) {
        getTaskerIntent().appendIfNotNull(sb, appendBefore, bool);
    }

    public void appendIfNotNull(StringBuilder sb, String appendBefore, boolean value, boolean appendIfFalse) {
        getTaskerIntent().appendIfNotNull(sb, appendBefore, value, appendIfFalse);
    }

    /**
     * Subclass hook: append this object's part of the plugin's description.
     */
    abstract protected void appendToStringBlurb(StringBuilder sb);

    public String getEntryFromListValue(int entryValuesResourceID, int entriesResourceID, String value) {
        return getTaskerIntent().getEntryFromListValue(entryValuesResourceID, entriesResourceID, value);
    }

    public ArrayList<String> getFieldsToGet() {
        return getTaskerIntent().getFieldsToGet();
    }

    /**
     * Resolves against the context passed to this object, not the plugin's.
     */
    protected String getString(int resId) {
        return context.getString(resId);
    }

    public IntentTaskerPlugin getTaskerIntent() {
        return taskerIntent;
    }

    public void setTaskerIntent(IntentTaskerPlugin taskerIntent) {
        this.taskerIntent = taskerIntent;
    }

    public String getTaskerValue(int resId) {
        return getTaskerIntent().getTaskerValue(resId);
    }

    public boolean getTaskerValue(int resId, boolean defaultValue) {
        return getTaskerIntent().getTaskerValue(resId, defaultValue);
    }

    public void setTaskerValue(int resId, String value) {
        getTaskerIntent().setTaskerValue(resId, value);
    }

    public void setTaskerValue(int resId, boolean value) {
        getTaskerIntent().setTaskerValue(resId, value);
    }
}
