package com.fenvolia.common8;

import android.os.Build;
import android.os.Environment;

/** Checks of the device's Android version. */
public class AndroidVersions {
    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /** Whether the app may read and write all files (before Android 11 there is no such limit). */
    public static boolean hasAllFilesAccess() {
        return !isAtLeast(Build.VERSION_CODES.R) || Environment.isExternalStorageManager();
    }
}
