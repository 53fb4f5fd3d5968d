/*
 * Holds the app's shared helpers for licensing, analytics, achievements, toasts and activity
 * logging, all as static methods with no instances. When an intent is launched, trackIntent
 * resolves the share's stored id to an IntentInfo, sends an analytics event and then unlocks
 * achievements based on that info. The toast helpers show a toast and then always write a typed
 * log entry. Every log helper passes through insertLog with a type label and a system flag. The
 * only mutable state is the lazily built type map and the exception-class map.
 */
package com.fenvolia.autoshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvolia.achievements.UtilAchievements;
import com.fenvolia.analytics.Analytics;
import com.fenvolia.autoshare.intent.IntentShare;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.common.Preferences;
import com.fenvolia.common.billing.Util;
import com.fenvolia.log.ActivityLogTabs;

import app.norrelix.IntentInfoDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class UtilAutoShare {
    public static final String AUTOSHARE_PACKAGE = "com.fenvolia.autoshare.unlock";
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqrKJS0nWb1xXWJVBCOICp5PHQ8bj6jUfJFeT8IOE2gp3bvDQadPm/SiLQeyNv4sl2x0jH6RVTPYGR1PqGr5HAiQWLA3K1uVl+T2HuUUnJiTuG0vdBsoT0nXCmST7wS29VjsfuWCFlQ5Mv3Qu1nE/mklZCvIqsS49ROGdyucVmLWS3aGvzHlyJxMWNxzAh83D+GFOr1mjPS1je3uFQjrooUun3yleQ6nE0N62CnGzGkHBRcUymIY5toLGhC1iNjKS7ERi8d+0RUoL6OzEqMJ1U9GSD0y8gh4jdjJawO+3IzVAkuSHnRCtcuoLYXto3P3GsSnYf2/knH+tYgPGJu+UEwIDAQAB";
    public static final String UNLOCK_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwZiGFAU/W6aM8mSx2bA7u6PNsqoG+7OKecZN+slb53wxXuz/HQPR+ke7vpUKWjYkek2SmAE5+YZaCeafkgWVVq9IKZhBFC2Qk+NjLIxMOU8ioDT8zpJvmE6mwOUiepAxgmCXeN3lrxnRfTYB4uuKwblQIGj0NQYptrfetqZIhGlRegZfD+Tyl6fMWTapvOYu9LkLRMWQ4/08tetaKBWpJ3p2dwttNp1WOYNGoo4LwWWDP3a/DjyegYH5eJDwY+q/M3cxNblw3R4DQ1srXQlCtAx9oUusj6H2vZFcVpZw0YRJSpDH+YLkIqnNemyAWmzRij9jFWQsdsw/BVaTaAu8KwIDAQAB";
    /**
     * Number of days passed to Util.isInTrialPeriod. While that period lasts, isLite reports the
     * app as not lite even when it is not unlocked.
     */
    public static final Integer TRIAL_DAYS = 7;
    public static final String INTENT_RECEIVER = "receiver";
    public static String PREFIX = "as";
    public static final String NOT_AN_INTERCEPT = "notanintercept";
    public static final String ACTION_INTERCEPTED_INTENT = "com.fenvolia.autoshare.action.INTERCEPTED_INTENT";
    public static final String EXTRA_INTERCEPTED_INTENT_PACKAGE = "com.fenvolia.autoshare.extra.EXTRA_INTERCEPTED_INTENT_PACKAGE";
    public static final String EXTRA_INTERCEPTED_INTENT_INCOMPLETE = "com.fenvolia.autoshare.extra.EXTRA_INTERCEPTED_INTENT_INCOMPLETE";
    public static final String EXTRA_INTERCEPTED_INTENT_EXTRA = "com.fenvolia.autoshare.extra.INTERCEPTED_INTENT_EXTRA";
    public static final String FOUND_INTENT_EXTRAS = "com.fenvolia.autoshare.FOUND_INTENT_EXTRAS";
    public static final String EXTRA_COMMAND = "com.fenvolia.autoshare.EXTRA_COMMAND";
    /**
     * Stays null until getTypesByClass first runs, so read it through that getter rather than
     * directly.
     */
    private static HashMap<Class<?>, String> typesByClass = null;
    /**
     * Starts empty, and nothing in this class adds to it. It is handed as is to
     * notifyExceptionByClass on every call.
     */
    private static HashMap<Class<?>, String> exceptionClasses = new HashMap<Class<?>, String>();

    public static HashMap<Class<?>, String> getTypesByClass() {
        // Built on first call and cached. Every caller gets the same map instance, so a change
        // made by one caller is seen by all. Keys are the boxed or collection classes of extra
        // values. ArrayList stands for both list types; IntentInfo.fromIntent tells them apart by
        // their items.
        if (typesByClass == null) {
            typesByClass = new HashMap<Class<?>, String>();
            typesByClass.put(String.class, "String");
            typesByClass.put(Boolean.class, "Boolean");
            typesByClass.put(ArrayList.class, "StringList");
            typesByClass.put(Integer.class, "Integer");
            typesByClass.put(ArrayList.class, "IntegerList");
            typesByClass.put(Float.class, "Float");
            typesByClass.put(Long.class, "Long");
        }
        return typesByClass;
    }

    /**
     * The intent info is resolved from the share's stored intent id before tracking.
     */
    public static void trackIntent(Context context, IntentShare taskerIntent) {
        String intentInfoId = taskerIntent.getIntentInfoId();
        IntentInfo intentInfo = IntentInfos.getIntentInfo(context, intentInfoId);
        trackIntent(context, intentInfo);
    }

    public static void trackIntent(Context context, IntentInfo intentInfo) {
        String name = intentInfo.getName();
        String id = intentInfo.getId();
        // For an info with id "send_sms" and name "Send SMS", the label is "send_sms - Send SMS".
        String label = id + " - " + name;
        Analytics.trackEvent(context, "Intent", "Launch", label);
        // Achievements are checked only after the analytics event, on every launch.
        unlockBrotherAchievement(context, intentInfo);
    }

    /**
     * First share unlocks on every launch. Brother unlocks when the app is anything but exactly
     * "AutoShare", including null, since equals is called on the literal. Give and take needs both
     * output and input extras, because it sits inside the output check. The three intenteer calls
     * pass 1 on every launch.
     */
    public static void unlockBrotherAchievement(Context context, IntentInfo intentInfo) {
        String app = intentInfo.getApp();
        UtilAchievements.unlockAchievementAsync(context, R.string.achievement_first_share);
        if (!"AutoShare".equals(app))
            UtilAchievements.unlockAchievementAsync(context, R.string.achievement_brother_from_another_mother);
        if (intentInfo.hasOutput()) {
            UtilAchievements.unlockAchievementAsync(context, R.string.achievement_get_out);
            if (intentInfo.hasInputExtras())
                UtilAchievements.unlockAchievementAsync(context, R.string.achievement_give_and_take);
        }
        UtilAchievements.unlockAchievementAsync(context, R.string.achievement_master_intenteer, 1);
        UtilAchievements.unlockAchievementAsync(context, R.string.achievement_top_intenteer, 1);
        UtilAchievements.unlockAchievementAsync(context, R.string.achievement_ber_intenteer, 1);
    }

    public static void browseIntents(Context context) {
        // startActivity throws ActivityNotFoundException when no app can view the link, so the
        // achievement and the analytics event follow only a successful start.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://intents-catalog.example/autoshare/intents/")));
        UtilAchievements.unlockAchievementAsync(context, R.string.achievement_browsing);
        Analytics.trackEvent(context, "Intent", "Browse");
    }

    public static boolean isInterceptEnabled(Context context) {
        return Preferences.getScreenPreferenceBoolean(context, R.string.config_enable_share_intercept);
    }

    /**
     * The result is lite only when the app is not unlocked and the trial has ended. An unlocked
     * app gives false, a locked app within 7 days gives false, and a locked app after that gives
     * true.
     */
    public static boolean isLite(Context context) {
        boolean isLite = isLiteNoTrial(context);
        if (isLite) {
            if (Util.isInTrialPeriod(context, TRIAL_DAYS))
                isLite = false;
            else
                isLite = true;
        }
        return isLite;
    }

    public static boolean isLiteNoTrial(Context context) {
        // Passes both keys and the unlock package to the billing check. Unlike isLite, no trial
        // period is applied here.
        boolean isLite = Util.isLite(context, true, PUBLIC_KEY, AUTOSHARE_PACKAGE, UNLOCK_KEY);
        return isLite;
    }

    public static void showToast(Context context, String message, boolean always) {
        // Passing always as true skips the preference. That is why showToastIntent always shows
        // its toast, while the intercept and received-share toasts depend on
        // config_show_toast_received_share.
        if (shouldShowToasts(context) || always)
            com.fenvolia.common.Util.showToastWithIconLong(context, message, R.drawable.ic_launcher);
    }

    public static void notifyException(Context context, Throwable e) {
        com.fenvolia.common.Util.notifyExceptionByClass(context, exceptionClasses, e, R.drawable.ic_launcher, null, "black", "AutoShare");
    }

    // Resolves the id against intent infos and their extras first, then falls back to string resources
    public static String getString(Context context, int id) {
        // Scans every info and then each of its extras in list order, and the first id match wins.
        // The result is the matched info's or extra's string id, not resource text.
        for (IntentInfo info : IntentInfos.getIntentInfos(context)) {
            if (info.getIdInt() == id)
                return info.getId();
            for (IntentExtraInfo extraInfo : info.getExtraInfos()) {
                if (extraInfo.getIdInt() == id)
                    return extraInfo.getId();
            }
        }
        // Reached only when no info or extra matched. Context.getString throws
        // Resources.NotFoundException if the id is not a string resource either.
        return context.getString(id);
    }

    public static void showToastIntent(Context context, String details) {
        // The log entry is written whether or not the toast was shown.
        showToast(context, details, true);
        insertLogIntent(context, details);
    }

    public static void showToastIntercept(Context context, String details) {
        // Shown only when the toast preference is on, but logged as an intercept either way.
        showToast(context, details, false);
        insertLogIntercept(context, details);
    }

    public static void showToastReceivedShare(Context context, String details) {
        // Toast visibility follows the preference, and the entry is logged under the "Share" type.
        showToast(context, details, false);
        insertLogReceivedShare(context, details);
    }

    public static boolean shouldShowToasts(Context context) {
        // The same setting gates the toasts for intercepts and received shares.
        return Preferences.getScreenPreferenceBoolean(context, R.string.config_show_toast_received_share);
    }

    public static void insertLogIntent(Context context, String details) {
        insertLog(context, details, false, "Intent");
    }
    public static void insertLogIntentSystem(Context context, String details) {
        // The system variants differ from the plain ones only by passing true for isSystem.
        insertLog(context, details, true, "Intent");
    }

    public static void insertLogShare(Context context, String details) {
        insertLog(context, details, false, "Share");
    }

    public static void insertLogShareSystem(Context context, String details) {
        insertLog(context, details, true, "Share");
    }

    public static void insertLogReceivedShare(Context context, String details) {
        // Uses the same "Share" type as insertLogShare, so received and sent shares are logged
        // under one type.
        insertLog(context, details, false, "Share");
    }
    public static void insertLogReceivedShareSystem(Context context, String details) {
        insertLog(context, details, true, "Share");
    }

    public static void insertLog(Context context, String details, boolean isSystem, String type) {
        // Every log helper ends here. The system flag and the config_system_logs setting id go to
        // logIfEnabled, which decides whether the entry is written.
        ActivityLogTabs.logIfEnabled(context, details, isSystem, R.string.config_system_logs, type);
    }

    public static void insertLogIntercept(Context context, String details) {
        insertLog(context, details, false, "Intercept");
    }
    public static void insertLogInterceptSystem(Context context, String details) {
        insertLog(context, details, true, "Intercept");
    }

    public static void insertLogMediaEvent(Context context, String details) {
        insertLog(context, details, false, "Media Event");
    }

    public static void unlockPeskyAchievement(Context context) {
        // Unlocks when any one of the three share settings is off. For example, disabling only
        // intercepts while both other settings stay on still unlocks it.
        if (
                !Preferences.getScreenPreferenceBoolean(context, R.string.config_enable_share) ||
                        !Preferences.getScreenPreferenceBoolean(context, R.string.config_enable_share_command) ||
                        !Preferences.getScreenPreferenceBoolean(context, R.string.config_enable_share_intercept)
        ) {
            UtilAchievements.unlockAchievementAsync(context, R.string.achievement_pesky_shares);
        }
    }

    public static void unlockFullHouseAchievement(Context context) {
        // Counts stored intent infos: 19 does not unlock it, while 20 or more does.
        if (IntentInfoDatabase.getInstance(context).count() >= 20)
            UtilAchievements.unlockAchievementAsync(context, R.string.achievement_full_house);
    }

    public static Set<String> getAppsToMonitor(Context context) {
        // Returns the set of apps saved under the settings_apps_to_monitor preference.
        return Preferences.getScreenPreferenceSet(context, R.string.settings_apps_to_monitor);
    }
}
