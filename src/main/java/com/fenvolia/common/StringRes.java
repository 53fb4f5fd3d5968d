package com.fenvolia.common;

/**
 * String resource ids that the shared code reads, such as preference keys.
 */
public abstract class StringRes {
    public static final int prefVerboseLogs = R.string.prefVerboseLogs;
}
