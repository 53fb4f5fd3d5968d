/*
 * Re-exposes two string-array resource IDs from R.array as plain static int constants.
 */
package com.fenvolia.common;

public abstract class ArrayResourceIds {
    public static final int action_tasker_boolean_setting = R.array.action_tasker_boolean_setting;
    public static final int action_tasker_boolean_setting_simple = R.array.action_tasker_boolean_setting_simple;
}
