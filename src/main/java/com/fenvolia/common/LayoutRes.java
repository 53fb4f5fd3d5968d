package com.fenvolia.common;

/**
 * Layout ids of the shared screens and controls.
 */
public abstract class LayoutRes {
    public static final int activityLogTabs = R.layout.activity_log_tabs;
    public static final int controlLogEntry = R.layout.control_log_entry;
}
