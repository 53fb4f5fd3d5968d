/*
 * Wraps a serializable GenericAction in a broadcast PendingIntent. pendingIntent builds the intent
 * and onReceive unpacks and runs the action.
 */
package com.fenvolia.common8;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import actions.GenericAction;

/** Runs the GenericAction that a NotificationInfo carries when its notification is tapped or dismissed. */
public class BroadcastReceiverNotificationAction extends BroadcastReceiver {
    private static final String EXTRA_ACTION = "com.fenvolia.common8.EXTRA_ACTION";

    static PendingIntent pendingIntent(Context context, String notificationId, GenericAction action, boolean onDelete) {
        // The action string varies with the notification id and with tap versus delete, for
        // example "tap:abc" and "delete:abc". Every PendingIntent uses request code 0, so without
        // distinct actions FLAG_UPDATE_CURRENT would overwrite one notification's action extra
        // with another's.
        Intent intent = new Intent(context, BroadcastReceiverNotificationAction.class)
                .setAction((onDelete ? "delete:" : "tap:") + notificationId)
                .putExtra(EXTRA_ACTION, action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GenericAction action = (GenericAction) intent.getSerializableExtra(EXTRA_ACTION);
        if (action != null) action.execute(context);
    }
}
