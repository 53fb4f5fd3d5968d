/*
 * Posts a maximum-priority notification that opens the overlay permission screen when the app
 * cannot draw over other apps, and returns true only when the permission is already held. It also
 * keeps a boolean preference, true by default, under the key config_notify_action_errors.
 */
package com.fenvolia.common.tasker

import android.content.Context
import androidx.core.app.NotificationCompat
import com.fenvolia.common.BooleanPrefDelegate
import com.fenvolia.common.getAppName
import com.fenvolia.common8.NotificationInfo

fun notifyMissingAndroid10OverlayPermission(context: Context): Boolean {
    if (com.fenvolia.common.Util.hasOverlayPermission())
        return true

    NotificationInfo(context)
        .setId(overlayPermissionIdAndroid10)
        .setTitle("Android 10 Overlay Permission")
        .setText("Please click here. Starting in Android 10 ${context.getAppName()} needs permission to draw over other apps.")
        .setActionActivity(GenericActionShowOverlayPermission())
        .setChannelId("Overlay Permission Android 10")
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setDefaultSound()
        .setVibrationPattern("0,1000,0,2000")
        .notifyAutomaticType()

    return false
}

var notifyTaskerActionErrors by BooleanPrefDelegate(true, key = "config_notify_action_errors")

private const val overlayPermissionIdAndroid10 = "overlaypermissionsandroid10missing"
