package com.fenvolia.autoapps;

import android.content.Context;

import com.fenvolia.autoapps.hub.AutoAppsHub;

/** What the AutoApps app knows about this plug-in. */
public class AutoApps {
    public static final String PACKAGE = AutoAppsHub.PACKAGE;

    /** An alpha plug-in may be used only with an AutoApps subscription. */
    public static boolean isAlpha(Context context) {
        return AutoAppsHub.isAlpha(context, context.getPackageName());
    }
}
