package com.fenvolia.common

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

// Function to check if the app has permission to send commands to Tasker
fun Context.hasTaskerPermission() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (checkSelfPermission(
    "net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND"
) == PackageManager.PERMISSION_GRANTED)

// Function to send a Tasker command
fun Context.sendTaskerCommand(command: String): Boolean {
    // Check for an empty command before proceeding
    if (command.isEmpty()) {
        // An empty command is rejected before any intent is built, so the false return only ever
        // means "not installed".
        throw RuntimeException("Empty command")
    }

    // Create an intent to send the command to Tasker
    val intent = Intent().apply {
        // An explicit component, so only that package's service can receive the command.
        setClassName(
            "net.dinglisch.android.taskerm",
            "com.fenvolia.taskerm.command.ServiceSendCommand"
        )
        putExtra("command", command)
    }

    return try {
        // Start the Tasker service
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(intent)
        } else {
            startForegroundService(intent)
        }
        // True only means the start call was accepted, not that the command ran.
        true
    } catch (e: Throwable) {
        // Query for the Tasker service to check if Tasker is installed
        val services: List<ResolveInfo> = packageManager.queryIntentServices(intent, 0)
        // No service resolves the intent, so the target app is treated as absent and no exception
        // is raised.
        if (services.isEmpty()) {
            // Tasker is not installed, just return false
            false
        } else {
            // Tasker is installed; report a missing permission first
            if (!hasTaskerPermission()) {
                throw SecurityException("No permission to send Tasker Command")
            } else {
                // If permission is granted but service failed to start
                throw RuntimeException("Couldn't send command", e)
            }
        }
    }
}
