/*
 * Sends app events to Firebase Analytics, each logged under the name category_action with
 * category, action and an optional label as string parameters. trackActivity reports the
 * activity's simple class name as the current screen.
 */
package com.fenvolia.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's analytics: each event is a category, an action and an optional label. */
public class Analytics {
    /**
     * For category "share" and action "sent" the event is named share_sent. A null label is left
     * out of the bundle rather than stored.
     */
    public static void trackEvent(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        if (label != null) params.putString("label", label);
        FirebaseAnalytics.getInstance(context).logEvent(category + "_" + action, params);
    }

    public static void trackEvent(Context context, String category, String action) {
        trackEvent(context, category, action, null);
    }

    public static void record(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    public static void trackActivity(Activity activity) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity.getClass().getSimpleName());
    }
}
