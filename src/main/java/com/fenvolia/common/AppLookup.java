package com.fenvolia.common;

import android.content.Context;

/**
 * Finds installed apps by package name.
 */
public class AppLookup {
    private final Context context;

    public AppLookup(Context context) {
        this.context = context;
    }

    /**
     * Null when the package isn't installed.
     */
    public AppEntry findApp(String packageName) {
        String name = Util.getAppName(context, packageName);
        return name == null ? null : new AppEntry(packageName, name);
    }
}
