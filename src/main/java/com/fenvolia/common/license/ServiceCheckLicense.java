package com.fenvolia.common.license;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The licence service other apps ask; tells them when this app becomes the full version.
 */
public class ServiceCheckLicense extends Service {
    public static final String ACTION_FULL_UNLOCKED = "com.fenvolia.common.license.FULL_UNLOCKED";

    public static void broadcastFullUnlocked(Context context) {
        context.sendBroadcast(new Intent(ACTION_FULL_UNLOCKED).putExtra("package", context.getPackageName()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
