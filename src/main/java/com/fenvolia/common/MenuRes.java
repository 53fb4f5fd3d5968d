package com.fenvolia.common;

/**
 * Menu resource ids of the shared screens.
 */
public abstract class MenuRes {
    public static final int menuLogs = R.menu.menu_logs;
}
