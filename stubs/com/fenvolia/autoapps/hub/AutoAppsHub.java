package com.fenvolia.autoapps.hub;

import android.content.Context;

/**
 * Stand-in for the AutoApps app, another app that is not on this machine. Asked about a plug-in,
 * it answers as an install without AutoApps would: no full version, not an alpha.
 */
public final class AutoAppsHub {
    public static final String PACKAGE = "com.example.autoappshub";

    public static boolean hasFullVersion(Context context, String pluginPackage) {
        return false;
    }

    public static boolean isAlpha(Context context, String pluginPackage) {
        return false;
    }
}
