package com.fenvolia.common;

public abstract class LayoutResourceIds {
    /**
     * Fixed resource ids that must match the app's generated resources.
     */
    public static final int layoutIdFirst;
    public static final int layoutIdSecond;

    static {
        layoutIdFirst = 2130903046;
        layoutIdSecond = 2130903047;
    }
}
