package app.share;

import android.content.Context;

import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.activity.ActivityReceiveShareIntercept;
import com.fenvolia.autoshare.intent.IntentShare;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.autoshare.R;
import com.fenvolia.common.Preferences;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.Util;

import java.util.HashMap;
import java.util.Set;

import app.norrelix.IntentInfoDatabase;

/**
 * What the share and stored-intent code asks of the app; where UtilAutoShare does the same work,
 * it hands on to it.
 */
public class ShareUtils {

    public static boolean isLiteVersion(Context context) {
        return com.fenvolia.autoshare.UtilAutoShare.isLite(context);
    }

    /** Lite users get their ads loaded at once. */
    public static boolean isCachingEnabled(Context context) {
        return isLiteVersion(context);
    }

    public static HashMap<Class<?>, String> getExtraTypes() {
        return com.fenvolia.autoshare.UtilAutoShare.getTypesByClass();
    }

    public static Set<String> getInterceptedPackages(Context context) {
        return UtilAutoShare.getAppsToMonitor(context);
    }

    public static void showToast(Context context, String message, boolean always) {
        UtilAutoShare.showToast(context, message, always);
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, true);
    }

    public static void logError(Context context, String message) {
        com.fenvolia.log.ActivityLogTabs.logError(context, message);
    }

    public static void logError(Context context, Throwable e) {
        logError(context, e.toString());
    }

    public static void logException(Context context, Throwable e) {
        logError(context, e);
    }

    public static void reportError(Context context, Throwable e) {
        UtilAutoShare.notifyException(context, e);
    }

    /** Stored intents changed: the cached list is read again. */
    public static void refreshIntents(Context context) {
        IntentInfos.resetAllIntentInfos();
    }

    /** With the "databaseDisabled" setting on, only the built-in intents are listed. */
    public static boolean isDatabaseDisabled(Context context) {
        return SharedPrefsHelper.getBooleanOrDefault(context, "databaseDisabled", false);
    }

    /** Opens (creating or upgrading) the stored-intent database. */
    public static void prepareStorage(Context context) {
        IntentInfoDatabase.getInstance(context).getWritableDatabase();
    }

    public static void handleException(Context context, Throwable e) {
        reportError(context, e);
    }

    public static void log(Context context, String message) {
        logError(context, message);
    }

    /** Whether the intercept share target is on (the config_enable_share_intercept setting). */
    public static boolean getInterceptFlag(Context context) {
        return Preferences.getScreenPreferenceBoolean(context, R.string.config_enable_share_intercept);
    }

    /** An intent's or extra's id number gives its id (the key of its preference); another number is a string resource. */
    public static String getPrefKey(Context context, int id) {
        return UtilAutoShare.getString(context, id);
    }

    /** Turns the intercept share target on, so that the next share from another app is intercepted. */
    public static void startIntercept(Context context) {
        SharedPrefsHelper.setBooleanByResId(context, R.string.config_enable_share_intercept, true);
        Util.setReceiverState(context, ActivityReceiveShareIntercept.class, true);
        showMessage(context, "Now share from the app you want to intercept and pick " + Util.getAppName(context) + " Intercept.");
    }

    /** A share the user starts from the chooser counts as a launched intent. */
    public static void rememberShare(Context context, IntentShare share) {
        UtilAutoShare.trackIntent(context, share);
    }

    public static void showMessage(Context context, String message) {
        Util.showMessage(context, message);
    }

    public static void showInfo(Context context, String message) {
        showToast(context, message, false);
    }

    public static void logShare(Context context, String message) {
        UtilAutoShare.showToastReceivedShare(context, message);
    }

    public static void logReceiveShare(Context context, String message) {
        UtilAutoShare.insertLogReceivedShare(context, message);
    }

    public static void logComponentShare(Context context, String message) {
        UtilAutoShare.showToastIntercept(context, message);
    }

    public static void logDefaultShare(Context context, String message) {
        UtilAutoShare.insertLogIntercept(context, message);
    }

    public static void logProcessText(Context context, String message) {
        UtilAutoShare.insertLog(context, message, false, "Process Text");
    }
}
