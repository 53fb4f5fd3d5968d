package com.fenvolia.common;

public abstract class LayoutResourceIds {
    /**
     * Fixed resource ids that must match the app's generated resources.
     */
    public static final int layoutIdFirst;
    public static final int layoutIdSecond;
    public static final int action_tasker_boolean_setting;
    public static final int action_tasker_boolean_setting_simple;

    static {
        layoutIdFirst = 2130903046;
        layoutIdSecond = 2130903047;
        action_tasker_boolean_setting = layoutIdFirst;
        action_tasker_boolean_setting_simple = layoutIdSecond;
    }
}
