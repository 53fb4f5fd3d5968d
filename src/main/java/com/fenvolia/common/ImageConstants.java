package com.fenvolia.common;

/**
 * Images of the shared list screens.
 */
public abstract class ImageConstants {
    public static final int menuIcon = R.drawable.db_add;
}
