/*
 * Keeps this app's trial state on the device and answers trial questions from it. The trial end
 * time in milliseconds is cached in shared preferences. getTrialDate and startTrial return that
 * cached value when present and otherwise ask CommunicatorTrial, which fills the cache on success.
 * isInTrialPeriod reads only the cache, while hasFinishedTrial may reach the network. The account
 * name used for the server token also lives in preferences, but a non-null testSavedAccountName
 * overrides it.
 */
package com.fenvolia.trial;

import android.text.format.Time;

import com.google.android.gms.auth.GoogleAuthException;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.Util;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration", "unused"})
public class UtilTrial {
    private static String testSavedAccountName;
    private static final String PREF_ACCOUNT_NAME = "ACCOUNTNAME";
    public static final String DATE = "DATE";
    public static final String EXTRA_ACCOUNT_SIGNED_IN_FOR_TRIAL = "EXTRA_ACCOUNT_SIGNED_IN_FOR_TRIAL";
    public static final String INNER_HUS = "Inr_";

    // Converts a Long to and from the bytes of its decimal text in the platform default charset;
    // for example, 12345 becomes the bytes of "12345". Null maps to null in both directions.
    private static class ByteUtils {
        static byte[] toBytes(Long longValue) {
            return longToBytes(longValue);
        }

        static Long fromBytes(byte[] bytes) {
            return bytesToLong(bytes);
        }

        private static byte[] longToBytes(Long x) {
            if (x == null)
                return null;
            return (x + "").getBytes();
        }

        private static Long bytesToLong(byte[] value) {
            if (value == null)
                return null;
            String string = new String(value);
            // null is the fallback passed to parseLong for text that does not parse.
            return Util.parseLong(string, null);
        }
    }

    public static Integer getAppTrialDays() {
        return ConstantsCommonTrial.getAppTrialDays(AppContextHolder.get().getPackageName());
    }

    // A cache miss sends a network request; the milliseconds are formatted in the default locale's
    // date-time style.
    public static String getFormattedTrialEndDate() throws IOException, GoogleAuthException {
        long endTrial = getTrialDate();

        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        return dateFormat.format(endTrial);
    }

    public static String getSavedAccountName() {
        if (testSavedAccountName != null)
            return testSavedAccountName;
        return SharedPrefsHelper.getString(AppContextHolder.get(), PREF_ACCOUNT_NAME);
    }

    public static long getTrialDate() throws IOException, GoogleAuthException {
        return getTrialDate(null);
    }

    // Once a date is cached, server is ignored and no request is sent.
    public static long getTrialDate(String server) throws IOException, GoogleAuthException {
        Long trialDateCache = getTrialDateCache();
        if (trialDateCache != null)
            return trialDateCache;

        CommunicatorTrial communicator = new CommunicatorTrial();
        return communicator.getTrialDate(server);
    }

    // The cached trial end date is stored encoded under INNER_HUS
    public static Long getTrialDateCache() {
        final String valueString = SharedPrefsHelper.getString(AppContextHolder.get(), INNER_HUS);
        if (Util.isEmpty(valueString))
            return null;
        byte[] value = Util.decodeBytes(valueString);
        return ByteUtils.fromBytes(value);
    }

    public static Time getTrialLimit() {
        Long trialDateCache = getTrialDateCache();
        if (trialDateCache == null)
            return null;
        // set reads the value as UTC milliseconds; normalize then recomputes the derived fields,
        // such as weekday and year day, for the local zone.
        Time now = new Time();
        now.set(trialDateCache);
        now.normalize(false);
        return now;
    }

    public static boolean hasFinishedTrial() {
        long trialDayEndTime = 0;
        try {
            trialDayEndTime = getTrialDate();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (GoogleAuthException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

            String message = e.getMessage();
            if (message != null && message.contains("name must not be")) {
                return false;
            } else {
                throw e;
            }
        }

        // With no cache and an unsuccessful reply, getTrialDate returns 0, which is earlier than
        // now, so the result is true.
        return trialDayEndTime < new Date().getTime();
    }

    public static boolean hasStartedTrial() {
        try {
            // Any Throwable, including the IllegalArgumentException rethrown by hasFinishedTrial,
            // makes this return false.
            return isInTrialPeriod() || hasFinishedTrial();
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static boolean isInTrialOrCanStartTrial() {
        return !hasFinishedTrial();
    }

    // Only the cache is consulted, so this stays false until a date has been fetched or a trial
    // started on this device.
    public static boolean isInTrialPeriod() {
        Time trialLimit = getTrialLimit();
        if (trialLimit == null)
            return false;
        Time now = new Time();
        now.setToNow();
        return now.before(trialLimit);
    }

    public static void setSavedAccountName(String savedAccountName) {
        SharedPrefsHelper.setString(AppContextHolder.get(), PREF_ACCOUNT_NAME, savedAccountName);
    }

    public static void setTrialDateCache(Long trialDateCache) {
        // Passing null stores null under INNER_HUS in place of the encoded date.
        String trialDateCacheString = null;
        if (trialDateCache != null)
            trialDateCacheString = Util.encodeBytes(ByteUtils.toBytes(trialDateCache));
        SharedPrefsHelper.setString(AppContextHolder.get(), INNER_HUS, trialDateCacheString);
    }

    // A cached date returns early, so no PUT is sent once an end time is known locally.
    public static long startTrial(String server) throws IOException, GoogleAuthException {
        Long trialDateCache = getTrialDateCache();
        if (trialDateCache != null)
            return trialDateCache;

        CommunicatorTrial communicator = new CommunicatorTrial();
        return communicator.startTrial(server);
    }

}
