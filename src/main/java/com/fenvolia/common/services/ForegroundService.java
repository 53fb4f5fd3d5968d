/*
 * Runs a started service in the foreground only when the subclass's isForegroundOn says so,
 * showing a low-importance notification built from the subclass's title and text. The service
 * cannot be bound, and it drops its foreground state when it is destroyed.
 */
package com.fenvolia.common.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * A started service that, while isForegroundOn, runs in the foreground with a notification made
 * of its title and text.
 */
public abstract class ForegroundService extends Service {
    private static final String CHANNEL_ID = "foreground_service";
    private static final int NOTIFICATION_ID = 3141;

    public abstract boolean isForegroundOn(Context context);

    protected abstract String getNotificationText();

    protected abstract String getServiceTitle();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the check is off, the service just stays a background service; START_NOT_STICKY
        // keeps the system from restarting it after it is killed.
        if (isForegroundOn(this)) startForeground(NOTIFICATION_ID, buildNotification());
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        Notification.Builder builder;
        // From Android 8.0 on, a notification must name a channel; creating it again with the same
        // id doesn't add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The service title doubles as the channel's name that the user sees.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getServiceTitle(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setContentTitle(getServiceTitle())
                .setContentText(getNotificationText())
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .build();
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }
}
