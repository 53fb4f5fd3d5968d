/*
 * An immutable pair of an installed app's package name and display name, both set once by the
 * constructor and only read afterwards.
 */
package com.fenvolia.common;

/**
 * An installed app as AppLookup finds it.
 */
public class AppEntry {
    private final String packageName;
    private final String displayName;

    public AppEntry(String packageName, String displayName) {
        this.packageName = packageName;
        this.displayName = displayName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
