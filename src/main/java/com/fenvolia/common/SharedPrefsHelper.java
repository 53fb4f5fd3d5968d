/*
 * Wraps the default SharedPreferences with typed getters and setters, resource-ID key variants,
 * Gson JSON objects, delimited string arrays and stored timestamps. Every setter writes with a
 * synchronous commit. Times are stored as epoch milliseconds through putLong. Values must be read
 * back with the helper that matches how they were written. The elapsed-time checks compare now
 * with a stored time plus an offset and can restart that time, which lets callers rate-limit an
 * action.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Time;

import java.util.HashSet;
import java.util.Set;

public abstract class SharedPrefsHelper {
    /**
     * Joins and splits string arrays; an element that contains this sequence comes back split into
     * extra elements.
     */
    private static String listSeparator = "§§££§";

    /**
     * Stores one object as JSON under a key made of the class name, "_OBJECTTT" and a subclass
     * suffix: class a.B with suffix 1 gives "a.B_OBJECTTT1". It uses the context from
     * AppContextHolder.
     */
    public static abstract class PreferenceObject<T> {
        private String buildKey() {
            return getTokenType() + "_OBJECTTT" + getPrefKeySuffix();
        }

        protected abstract String getPrefKeySuffix();

        protected String getTokenType() {
            return getObjectClass().getName();
        }

        protected abstract Class<T> getObjectClass();

        public T get() {
            // Returns null when nothing is stored, since getObject passes a null default.
            return (T) SharedPrefsHelper.getObject(AppContextHolder.getContext(), buildKey(), getObjectClass());
        }

        /**
         * Gson writes token by its runtime class, while get reads it back as getObjectClass.
         */
        public void set(Object token) {
            SharedPrefsHelper.setObject(AppContextHolder.getContext(), buildKey(), token);
        }
    }

    /**
     * The key is the text of the string resource, so these variants share storage with the
     * String-key methods under that text.
     */
    public static void setStringByResId(Context context, int pathKey, String path) {
        setString(context, context.getString(pathKey), path);
    }

    public static void setBooleanByResId(Context context, int id, boolean value) {
        setBoolean(context, context.getString(id), value);
    }

    public static void setStringArrayByResId(Context context, int id, String[] value) {
        setStringArray(context, context.getString(id), value);
    }

    /**
     * Numbers are stored as strings, so read them with getFloat, getInt or getLong.
     * SharedPreferences.getFloat would throw ClassCastException on these keys.
     */
    public static void setFloat(Context context, String key, float value) {
        setString(context, key, Float.toString(value));
    }

    public static void setInt(Context context, String key, int value) {
        setString(context, key, Integer.toString(value));
    }

    public static void setLong(Context context, String key, long value) {
        setString(context, key, Long.toString(value));
    }

    /**
     * toMillis(false) honours the Time's isDst field when converting to milliseconds.
     */
    public static void setTime(Context context, String key, Time time) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, time.toMillis(false));
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removes the key and puts the new set in one editor, so the stored set is replaced as a
     * whole.
     */
    public static void setStringSet(Context context, String key, Set set) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.putStringSet(key, set);
        editor.commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setStringArray(Context context, String key, String[] value) {
        setStringArrayWithSeparator(context, key, value, listSeparator);
    }

    public static void setStringArrayWithSeparator(Context context, String key, String[] value, String separator) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, Util.joinArray(value, separator));
        editor.commit();
    }

    public static void setTimeToNow(Context context, String key) {
        Time now = new Time();
        now.setToNow();
        setTime(context, key, now);
    }

    /**
     * A non-null value, String included, is stored as Gson JSON, so a String is saved quoted and
     * must be read back with getObject, not getString.
     */
    public static void setObject(Context context, String key, Object value) {
        if (Util.isString(value) && value == null) {
            setString(context, key, (String) value);
            return;
        }
        setString(context, key, GsonHolder.getGson().toJson(value));
    }

    /**
     * True whenever the key exists, whatever type is stored under it.
     */
    public static boolean contains2(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static String getStringByResId(Context context, int id) {
        return getString(context, context.getString(id));
    }

    public static String getString(Context context, String key) {
        return getPrefs(context).getString(key, null);
    }

    public static boolean getBooleanByResId(Context context, int id) {
        return getBooleanByResIdOrDefault(context, id, false);
    }

    public static boolean getBooleanByResIdOrDefault(Context context, int id, boolean defaultValue) {
        return getBooleanOrDefault(context, context.getString(id), defaultValue);
    }

    public static boolean getBoolean2(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    /**
     * A value of another type under the key, such as a number written as a string, makes
     * getBoolean throw ClassCastException, which is turned into the default.
     */
    public static boolean getBooleanOrDefault(Context context, String key, boolean defaultValue) {
        try {
            return getPrefs(context).getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Parses the text that setFloat wrote; an empty or missing value gives the default, but
     * non-numeric text throws NumberFormatException.
     */
    public static float getFloat(Context context, String key, float defaultValue) {
        String result = getPrefs(context).getString(key, null);
        if (result == null || result.equals("")) {
            return defaultValue;
        }
        return Float.parseFloat(result);
    }

    /**
     * Unlike getFloat and getLong, a null context also returns the default.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) return defaultValue;
        String result = getPrefs(context).getString(key, null);
        if (result == null || result.equals("")) {
            return defaultValue;
        }
        return Integer.parseInt(result);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        String result = getPrefs(context).getString(key, null);
        if (result == null || result.equals("")) {
            return defaultValue;
        }
        return Long.parseLong(result);
    }

    public static Object getObject(Context context, String key, Class clazz) {
        return getObjectOrDefault(context, key, null, clazz);
    }

    /**
     * Empty stored text, as judged by Util.isEmpty, gives defaultValue; anything else is parsed
     * into clazz, and malformed JSON makes Gson throw.
     */
    public static Object getObjectOrDefault(Context context, String key, Object defaultValue, Class clazz) {
        String result = getString(context, key);
        if (Util.isEmpty(result)) {
            return defaultValue;
        }
        return GsonHolder.getGson().fromJson(result, clazz);
    }

    public static Set getStringSetByResId(Context context, int id) {
        return getStringSetByResIdOrDefault(context, id, new HashSet<String>());
    }

    public static Set getStringSetByResIdOrDefault(Context context, int id, Set defaultSet) {
        return getStringSetOrDefault(context, context.getString(id), defaultSet);
    }

    /**
     * SharedPreferences forbids changing the set returned by getStringSet, so copy it before
     * modifying.
     */
    public static Set getStringSetOrDefault(Context context, String key, Set defaultSet) {
        return getPrefs(context).getStringSet(key, defaultSet);
    }

    public static String[] getStringArrayByResId(Context context, int id) {
        return getStringArray(context, context.getString(id));
    }

    public static String[] getStringArray(Context context, String key) {
        return getStringArrayWithSeparator(context, key, listSeparator);
    }

    /**
     * split treats the separator as a regular expression, so separators with characters such as |
     * or . need escaping; empty or missing text gives an empty array.
     */
    public static String[] getStringArrayWithSeparator(Context context, String key, String separator) {
        String result = getString(context, key);
        if (result == null || result.equals("")) {
            return new String[]{};
        }
        return result.split(separator);
    }

    /**
     * Long.MIN_VALUE marks a missing key; in that case the returned Time is left as new Time()
     * built it.
     */
    public static Time getTime(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        long defaultValue = Long.MIN_VALUE;
        long result = prefs.getLong(key, defaultValue);

        Time time = new Time();
        if (result != defaultValue) {
            time.set(result);
        }

        return time;
    }

    /**
     * Every helper reads and writes this one default preferences file for the package.
     */
    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isDaysElapsed(Context context, String key, int days, boolean reset) {
        return checkDaysElapsed(context, key, days, reset, false);
    }

    /**
     * Adds days through monthDay, and normalize rolls the month and year: a stored 30 January plus
     * 3 days becomes 2 February. reset stores now before the result is known; resetOnSuccess
     * stores it only when the period has passed.
     */
    public static boolean checkDaysElapsed(Context context, String key, int days, boolean reset, boolean resetOnSuccess) {
        Time elapsedTime = getTime(context, key);
        elapsedTime.monthDay += days;
        elapsedTime.normalize(false);

        Time now = new Time();
        now.setToNow();
        if (reset) {
            setTimeToNow(context, key);
        }
        boolean elapsed = now.after(elapsedTime);
        if (resetOnSuccess && elapsed) {
            setTimeToNow(context, key);
        }
        return elapsed;
    }

    /**
     * reset is true, so every call restarts the period; if calls come less than seconds apart,
     * this never returns true.
     */
    public static boolean isSecondsElapsed(Context context, String key, int seconds) {
        return checkSecondsElapsed(context, key, seconds, true, false);
    }

    public static boolean isSecondsElapsedWithReset(Context context, String key, int seconds, boolean reset) {
        return checkSecondsElapsed(context, key, seconds, reset, false);
    }

    /**
     * Works like checkDaysElapsed but adds seconds: a stored 10:00:00 plus 1800 normalizes to
     * 10:30:00, and the result is true only when now is strictly after that.
     */
    public static boolean checkSecondsElapsed(Context context, String key, int seconds, boolean reset, boolean resetOnSuccess) {
        Time elapsedTime = getTime(context, key);
        elapsedTime.second += seconds;
        elapsedTime.normalize(false);

        Time now = new Time();
        now.setToNow();
        if (reset) {
            setTimeToNow(context, key);
        }
        boolean elapsed = now.after(elapsedTime);
        if (resetOnSuccess && elapsed) {
            setTimeToNow(context, key);
        }
        return elapsed;
    }
}
