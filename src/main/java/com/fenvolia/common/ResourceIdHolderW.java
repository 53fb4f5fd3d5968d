/*
 * Holds a single Android resource ID as a constant, set once at class load.
 */
package com.fenvolia.common;

public abstract class ResourceIdHolderW {
    public static final int resourceId;

    static {
        resourceId = 2131820553;
    }
}
