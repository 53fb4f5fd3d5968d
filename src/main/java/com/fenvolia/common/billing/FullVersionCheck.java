/*
 * Decides whether the app runs as the lite edition and keeps the answer in shared preferences. Two
 * stored values drive it: the full-unlock flag under fullUnlockKey, which the asynchronous in-app
 * check writes, and a cached lite result with a timestamp, which resolveLiteStatus uses.
 * resolveLiteStatus reuses the cache until its re-check delay passes, then asks AutoApps, the
 * in-app check and an unlock key in turn. Both lite-status methods are synchronized on the class,
 * so concurrent calls run one at a time.
 */
package com.fenvolia.common.billing;

import android.content.Context;
import android.text.format.Time;

import io.reactivex.functions.BiConsumer;

import com.fenvolia.autoapps.BroadcastReceiverAutoApps;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.license.ServiceCheckLicense;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.log.ActivityLogTabs;

import callbacks.Callback;

public abstract class FullVersionCheck {
    static boolean isLiteVersion(Context c) {
        return hasNoFullUnlock(c);
    }

    /**
     * Preferences key read by hasNoFullUnlock and written by setFullUnlocked.
     */
    public static String fullUnlockKey = "isfull";

    public static void cancelLiteNotification(Context c) {
        NotificationInfo notificationInfo = new NotificationInfo(c).setId("liteonaction");
        notificationInfo.cancel();
    }


	/**
	 * Null gives null; otherwise year-month-day, then time on a 24-hour clock with seconds.
	 */
	public static String formatTime(Time time) {
		if (time != null)
			return time.format("%Y-%m-%d %H:%M:%S");
		else
			return null;
	}

    private static boolean hasNoFullUnlock(Context c) {
        return !SharedPrefsHelper.getBoolean2(c, fullUnlockKey);
    }

    /**
     * Returns the flag as stored at call time; the check started here finishes later and may
     * change it for the next caller.
     */
    public static boolean verifyInAppLicense(final Context context, final String licences) {
        startInAppLicenseCheck(context, licences, null);
        return hasNoFullUnlock(context);
    }

    public static boolean verifyInAppLicenseCallback(final Context context, final String licences, final Callback callback) {
        startInAppLicenseCheck(context, licences, callback);
        return hasNoFullUnlock(context);
    }


    public static synchronized boolean resolveLiteStatus(Context context, boolean runInAppCheck, String licenses, String premiumFeature, String packageName) {
        final boolean isLite = SharedPrefsHelper.getBooleanOrDefault(context, "liteCached", true);

        // seconds until the cached value is checked again
        int delay = isLite ? 10 : 86400;
        // Until the delay has passed, the cached answer is returned with no checks or logging: a
        // cached full result is reused for 86400 s (a day), a cached lite one for only 10 s.
        if (!SharedPrefsHelper.checkSecondsElapsed(context, "liteCheckingBaby", delay, false, false)) {
            return isLite;
        }

        boolean isLiteResolved = !BroadcastReceiverAutoApps.isFullVersion(context);
        ActivityLogTabs.logLicensing(context, "Lite from AutoApps: " + isLiteResolved);

        // Each later source is asked only while the result is still lite, so the first source that
        // reports full wins.
        if (isLiteResolved && runInAppCheck) {
            isLiteResolved = verifyInAppLicense(context, licenses);
            ActivityLogTabs.logLicensing(context, "Lite from In-App: " + isLiteResolved);
        }

        if (isLiteResolved && premiumFeature != null) {
            isLiteResolved = !Util.hasUnlockKey(context, premiumFeature, false, packageName);
            ActivityLogTabs.logLicensing(context, "Lite from Unlock Key: " + isLiteResolved);
        }

        // Forced lite returns true without writing the cache or timestamp, so the full result is
        // not cached.
        if (!isLiteResolved && Util.isLiteForced(context)) {
            return true;
        }

        SharedPrefsHelper.setBoolean(context, "liteCached", isLiteResolved);
        SharedPrefsHelper.setTimeToNow(context, "liteCheckingBaby");

        return isLiteResolved;
    }

    public static synchronized boolean checkLiteStatus(Context c) {
        return resolveLiteStatus(c, false, null, null, null);
    }

    public static void startInAppLicenseCheck(final Context context, final String licences, final Callback callback) {
        // A null licences value skips the check, and the callback is not run.
        if (licences == null)
            return;
        LicenseCheck
                .create(AppContextHolder.getContext(), "full", "fullsub")
                .subscribe(new BiConsumer<Boolean, Throwable>() {

                    @Override
                    public void accept(Boolean passed, Throwable throwable) {
                        // On failure the stored flag is left unchanged and the callback gets the
                        // current lite state.
                        if (throwable != null) {
                            ActivityLogTabs.logLicensing(context, "In-app licence failed: " + throwable.getMessage());
                            boolean isLite = isLiteVersion(context);
                            if (callback != null)
                                callback.run(isLite);
                            return;
                        }
                        // The flag is read before setFullUnlocked overwrites it, so the broadcast
                        // goes out only on a change from lite to full.
                        if (passed) {
                            boolean isLite = isLiteVersion(context);
                            if (isLite) {
                                ServiceCheckLicense.broadcastFullUnlocked(context);
                            }
                        }
                        // A failed licence (passed false) clears a stored unlock; the callback
                        // gets true for lite.
                        setFullUnlocked(context, passed);
                        if (callback != null)
                            callback.run(!passed);
                    }
                });
    }

    public static void setFullUnlocked(Context c, boolean fullUnlocked) {
        SharedPrefsHelper.setBoolean(c, fullUnlockKey, fullUnlocked);
    }
}
