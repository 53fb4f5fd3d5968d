package com.fenvolia.common.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvolia.autoapps.AutoApps;
import com.fenvolia.common.SharedPrefsHelper;

import callbacks.Callback;

/** The lite decision, the local trial and the purchase prompt, for every app of the family. */
public class Util {
    public static final String PRODUCT_FULL = "full";
    static final String TRIAL_START = "localTrialStart";

    /**
     * Lite unless AutoApps, the in-app licence or the unlock key app (unlockPackage, e.g.
     * "com.fenvolia.autoshare.unlock": feature "unlock" of "com.fenvolia.autoshare") says full.
     * FullVersionCheck decides and caches.
     */
    public static boolean isLite(Context context, boolean runInAppCheck, String licenses, String unlockPackage, String unlockKey) {
        String premiumFeature = null, packageName = null;
        if (unlockPackage != null) {
            int dot = unlockPackage.lastIndexOf('.');
            packageName = unlockPackage.substring(0, dot);
            premiumFeature = unlockPackage.substring(dot + 1);
        }
        return FullVersionCheck.resolveLiteStatus(context, runInAppCheck, licenses, premiumFeature, packageName);
    }

    /** Asks the in-app licence again; the callback gets true when lite, on the main thread. */
    public static void isLite(Context context, String licenses, Callback<Boolean> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        FullVersionCheck.verifyInAppLicenseCallback(context, licenses, (Callback<Boolean>) isLite -> main.post(() -> callback.run(isLite)));
    }

    /** The local trial: counted from the first time it is asked, it lasts the given days. */
    public static boolean isInTrialPeriod(Context context, int days) {
        if (!SharedPrefsHelper.contains2(context, TRIAL_START))
            SharedPrefsHelper.setTimeToNow(context, TRIAL_START);
        return !SharedPrefsHelper.isDaysElapsed(context, TRIAL_START, days, false);
    }

    /**
     * Offers the full version with the app's sentence. It is bought through the AutoApps app, in the
     * app (Play Billing) or as the separate full-version app, in that order of choice.
     */
    public static AlertDialog showPurchasePrompt(final Activity activity, String fullVersionSentence, final boolean hasInAppFull, final boolean purchaseThroughAutoApps, final String fullVersionPackage) {
        return new AlertDialog.Builder(activity)
                .setTitle("Full Version")
                .setMessage(fullVersionSentence)
                .setPositiveButton("Get It", (dialog, which) -> purchase(activity, hasInAppFull, purchaseThroughAutoApps, fullVersionPackage))
                .setNegativeButton("Not Now", null)
                .show();
    }

    static void purchase(final Activity activity, boolean hasInAppFull, boolean purchaseThroughAutoApps, String fullVersionPackage) {
        if (purchaseThroughAutoApps) {
            openStorePage(activity, AutoApps.PACKAGE);
        } else if (hasInAppFull) {
            Handler main = new Handler(Looper.getMainLooper());
            LicenseCheck.purchase(activity, PRODUCT_FULL).subscribe((paid, error) -> {
                if (paid != null && paid) FullVersionCheck.setFullUnlocked(activity, true);
                String message = error != null ? "Purchase failed: " + error.getMessage() : paid ? "Full version unlocked. Thank you!" : "The purchase was not completed.";
                main.post(() -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show());
            });
        } else if (fullVersionPackage != null) {
            openStorePage(activity, fullVersionPackage);
        }
    }

    static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
