package com.fenvolia.common.license;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.fenvolia.autoshare.Manifest;
import com.fenvolia.common.billing.FullVersionCheck;
import com.fenvolia.common.billing.Util;

import callbacks.Callback;

/**
 * Lets the other apps of the family, holding CHECK_FENVOLIA_LICENSE, ask whether this app's full
 * version is bought. Bound, it answers each message to its replyTo with arg1 1 (full) or 0 (lite);
 * started, it runs the check, which broadcasts ACTION_FULL_UNLOCKED when the app turns full.
 */
public class ServiceCheckLicense extends Service {
    public static final String ACTION_FULL_UNLOCKED = "com.fenvolia.license.ACTION_FULL_UNLOCKED";
    public static final String EXTRA_PACKAGE = "com.fenvolia.license.EXTRA_PACKAGE";

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
        final Messenger replyTo = message.replyTo;
        check(isLite -> {
            try {
                if (replyTo != null) replyTo.send(Message.obtain(null, message.what, isLite ? 0 : 1, 0));
            } catch (RemoteException ignored) {
                // the asking app is gone
            }
        });
        return true;
    }));

    public static void broadcastFullUnlocked(Context context) {
        Intent intent = new Intent(ACTION_FULL_UNLOCKED).putExtra(EXTRA_PACKAGE, context.getPackageName());
        context.sendBroadcast(intent, Manifest.permission.CHECK_FENVOLIA_LICENSE);
    }

    private void check(Callback<Boolean> callback) {
        FullVersionCheck.verifyInAppLicenseCallback(this, Util.PRODUCT_FULL, callback);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        check(isLite -> stopSelf(startId));
        return START_NOT_STICKY;
    }
}
