package com.fenvolia.common;

/**
 * Layouts of the shared list screens.
 */
public abstract class LayoutIds {
    public static final int listLayout = R.layout.activity_list;
}
