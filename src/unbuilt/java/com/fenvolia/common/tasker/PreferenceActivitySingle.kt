/*
 * Prepares a plugin settings screen: it gathers the runtime permissions to request and fills
 * multi-select lists. It also walks the user through the overlay permission, where a dialog
 * explains it, the system settings screen is opened with request code 31, and
 * handleOverlayPermissionResult checks again and warns if it is still missing.
 */
package com.fenvolia.common.tasker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.preference.MultiSelectListPreference
import com.fenvolia.common.getAppName
import com.fenvolia.common8.AndroidVersions
import com.fenvolia.reactive.rx.util.DialogRx
import io.reactivex.Single
import rx.ensureSubscribed
import rx.request

/**
 * The Tasker command permission is added only when shouldRequestTaskerCommandsPermission allows
 * it, and POST_NOTIFICATIONS only on Android 13 and up; addPermissionsToRequest can then append
 * more before the array is built.
 */
fun PreferenceActivitySingle<*>.getPermissionsToRequest(): Array<String> {
    val permissions = mutableListOf<String>()
    if (shouldRequestTaskerCommandsPermission()) permissions += "net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND"
    if (AndroidVersions.isAtLeast(Build.VERSION_CODES.TIRAMISU)) permissions += Manifest.permission.POST_NOTIFICATIONS
    addPermissionsToRequest(permissions)
    return permissions.toTypedArray()
}

/**
 * Emits Unit at once when the permission is already held, and otherwise blockingGet waits for the
 * dialog answer, where any answer other than true, null included, shows the warning instead of
 * opening settings.
 */
fun Activity.askForOverlayPermissionBecauseOfAndroid10Kt(): Single<Unit> =
    if (!com.fenvolia.common.Util.hasOverlayPermission()) request {
        if (DialogRx.ask(this, "Android 10 Overlay Permission",
            "Starting on Android 10 some AutoApps (like ${getAppName()}) require the permission to draw over other apps so that they can be started in the background.\n\nPlease enable the permission on the screen that appears after you click on 'OK'.").blockingGet() != true) {
            showNotOkOverlayPermission()
        } else {
            startActivityForResult(
                com.fenvolia.common.Util.getOverlayPermissionSettingsIntent(),
                overlayPermissionRequest
            )
        }
    } else {
        Single.just(Unit)
    }

fun Activity.askForOverlayPermissionBecauseOfAndroid10KtAndSubscribe() {
    askForOverlayPermissionBecauseOfAndroid10Kt()
        .ensureSubscribed()
}

fun Activity.handleOverlayPermissionResult(
    requestCode: Int,
    resultCode: Int,
    intent: Intent?
) {
    // The permission is read again rather than taken from resultCode, because the settings screen
    // is what grants it.
    if (requestCode == overlayPermissionRequest) {
        if (!com.fenvolia.common.Util.hasOverlayPermission()) {
            showNotOkOverlayPermission()
        }
    }
}

private fun Activity.showNotOkOverlayPermission() =
    DialogRx.okAlert(this, "Warning", "${getAppName()} may not work correctly without this permission")
        .ensureSubscribed()


fun <T> MultiSelectListPreference?.setListPreferenceValues(
    inputs: Array<T>,
    getValuesFunc: (T) -> ListPreferenceValue
) {
    if (this == null) {
        return
    }
    // Inputs mapping to ("a","Alpha") and ("b","Beta") give entryValues [a,b] and entries
    // [Alpha,Beta], so the same index holds a value and its label.
    inputs.map(getValuesFunc).let { entryIdAndNames ->
        val names = entryIdAndNames.map { it.name }.toTypedArray()
        val values = entryIdAndNames.map { it.id }.toTypedArray()
        entryValues = values as Array<CharSequence>
        entries = names as Array<CharSequence>
    }
}

private const val overlayPermissionRequest = 31
