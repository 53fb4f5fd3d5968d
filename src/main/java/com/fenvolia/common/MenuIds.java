/*
 * Each constant is a plain copy of a generated R.id value, so code that reads these fields gets
 * the same ids as the layouts and menus that declare them.
 */
package com.fenvolia.common;

/**
 * View and menu item ids that the shared screens look up.
 */
public abstract class MenuIds {
    /**
     * Every field keeps its R.id name unchanged.
     */
    public static final int spinnerCategories = R.id.spinnerCategories;
    public static final int listLogs = R.id.listLogs;
    public static final int textDate = R.id.textDate;
    public static final int textMessage = R.id.textMessage;
    public static final int menuClearLogs = R.id.menuClearLogs;
    public static final int menuToggleLogs = R.id.menuToggleLogs;
    public static final int menuCopyLogs = R.id.menuCopyLogs;
    public static final int refresh = R.id.refresh;
    public static final int info = R.id.info;
    public static final int listView = R.id.listView;
    public static final int searchText = R.id.searchText;
}
