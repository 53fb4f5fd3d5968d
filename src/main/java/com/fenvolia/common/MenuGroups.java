package com.fenvolia.common;

/**
 * Options menus of the shared list screens.
 */
public abstract class MenuGroups {
    public static final int actions = R.menu.menu_list_actions;
}
