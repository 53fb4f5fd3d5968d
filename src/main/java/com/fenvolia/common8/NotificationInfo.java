/*
 * Collects a notification's settings through chained setters; notifyAutomaticType then posts it on
 * one shared channel, with the string id as its tag and 0 as its number, so posting again with the
 * same id replaces it and cancel or cancelNotification removes it. A tap goes to the GenericAction
 * when one is set, and otherwise to the Intent, wrapped as an activity, service or broadcast
 * PendingIntent. A dismissal can run a second GenericAction. The setters can be called in any
 * order before posting, and a later change only shows once the notification is posted again.
 */
package com.fenvolia.common8;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import actions.GenericAction;

/**
 * A notification built with setters and posted under its string id: the same id replaces or
 * cancels it. A tap runs the action (an Intent, or a GenericAction the app runs itself).
 */
public class NotificationInfo {
    /** How the tap's Intent is started. */
    public enum NotificationInfoActionType {Activity, Service, BroadcastReceiver}

    /**
     * Every notification shares this one channel id, which is also the channel's visible name.
     */
    private static final String CHANNEL = "Notifications";
    private final Context context;
    private String id, title, text, subText;
    private int priority, statusBarIcon;
    private boolean persistent, defaultSound;
    private Intent actionIntent;
    private NotificationInfoActionType actionIntentType = NotificationInfoActionType.Activity;
    private GenericAction action, actionDelete;

    public NotificationInfo(Context context) {
        // Keeps the application context when there is one, so a held NotificationInfo does not
        // keep an activity alive; this is also why the activity start below needs a new task.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public NotificationInfo setId(String id) { this.id = id; return this; }
    public NotificationInfo setTitle(String title) { this.title = title; return this; }
    public NotificationInfo setText(String text) { this.text = text; return this; }
    public NotificationInfo setSubText(String subText) { this.subText = subText; return this; }
    /** -2 (min) to 2 (max), as NotificationCompat's priorities. */
    public NotificationInfo setPriority(int priority) { this.priority = priority; return this; }
    public NotificationInfo setStatusBarIcon(int statusBarIcon) { this.statusBarIcon = statusBarIcon; return this; }
    /** A persistent notification can't be swiped away. */
    public NotificationInfo setPersistent(boolean persistent) { this.persistent = persistent; return this; }
    public NotificationInfo setDefaultSound() { this.defaultSound = true; return this; }
    public NotificationInfo setAction(Intent actionIntent) { this.actionIntent = actionIntent; return this; }
    public NotificationInfo setAction(GenericAction action) { this.action = action; return this; }
    /** Runs when the notification is dismissed. */
    public NotificationInfo setActionDelete(GenericAction actionDelete) { this.actionDelete = actionDelete; return this; }
    public NotificationInfo setActionIntentType(NotificationInfoActionType type) { this.actionIntentType = type; return this; }

    public static CharSequence html(boolean html, String text) {
        return html ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text;
    }

    /** Posts it with the tap started as its action's kind needs. */
    public void notifyAutomaticType() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; a priority above 0 maps to high importance, and 0
        // or below, min included, maps to default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, priority > 0 ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT));
        }
        // BigTextStyle repeats the text so an expanded notification shows all of it rather than
        // one cut line; a persistent notification is ongoing and stays after a tap, while any
        // other is removed by its tap.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(statusBarIcon != 0 ? statusBarIcon : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText(subText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(priority)
                .setOngoing(persistent)
                .setAutoCancel(!persistent);
        if (defaultSound) builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        // A GenericAction wins when both it and an Intent are set; the last argument is false for
        // the tap here and true for the delete intent below.
        if (action != null) builder.setContentIntent(BroadcastReceiverNotificationAction.pendingIntent(context, id, action, false));
        else if (actionIntent != null) builder.setContentIntent(getPendingIntent(actionIntent));
        if (actionDelete != null) builder.setDeleteIntent(BroadcastReceiverNotificationAction.pendingIntent(context, id, actionDelete, true));
        manager.notify(id, 0, builder.build());
    }

    private PendingIntent getPendingIntent(Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // The request code comes from the id, so notifications with different ids usually keep
        // separate PendingIntents, while FLAG_UPDATE_CURRENT makes a repost under the same id
        // refresh the existing one's extras; a null id uses 0.
        int requestCode = id == null ? 0 : id.hashCode();
        switch (actionIntentType) {
            case Service:
                return PendingIntent.getService(context, requestCode, intent, flags);
            case BroadcastReceiver:
                return PendingIntent.getBroadcast(context, requestCode, intent, flags);
            default:
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                return PendingIntent.getActivity(context, requestCode, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), flags);
        }
    }

    public void cancel() {
        cancelNotification(context, id);
    }

    public static void cancelNotification(Context context, String id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id, 0);
    }
}
