package com.fenvolia.common;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Values of the settings screens: the default shared preferences, keyed by the value of the key's string resource. */
public class Preferences {
    public static boolean getScreenPreferenceBoolean(Context context, int keyResId) {
        return SharedPrefsHelper.getBooleanByResId(context, keyResId);
    }

    public static Set<String> getScreenPreferenceSet(Context context, int keyResId) {
        return SharedPrefsHelper.getStringSetByResIdOrDefault(context, keyResId, new HashSet<String>());
    }

    public static String[] getScreenPreferenceStringArray(Context context, int keyResId) {
        return SharedPrefsHelper.getStringArrayByResId(context, keyResId);
    }

    public static void setScreenPreference(Context context, int keyResId, String[] value) {
        SharedPrefsHelper.setStringArrayByResId(context, keyResId, value);
    }
}
