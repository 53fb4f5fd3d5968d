package com.fenvolia.autoapps;

import android.content.Context;

import com.fenvolia.autoapps.hub.AutoAppsHub;

/** The full version bought through the AutoApps app. */
public class BroadcastReceiverAutoApps {
    public static boolean isFullVersion(Context context) {
        return AutoAppsHub.hasFullVersion(context, context.getPackageName());
    }
}
