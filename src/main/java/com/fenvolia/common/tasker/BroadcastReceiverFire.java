/*
 * Handles Tasker's fire broadcast. It resolves the action plug-in from the intent and marks the
 * result pending. It then either hands the intent to the plug-in's long-running activity or
 * service, or runs the plug-in and signals Tasker with its result code and variables.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * Receives Tasker's FIRE_SETTING: the action plug-in runs in the background and Tasker gets its
 * result code and variables through TaskerPlugin.Setting.signalFinish. A long-running plug-in's
 * activity or service gets the fire intent and signals Tasker itself.
 */
public abstract class BroadcastReceiverFire extends BroadcastReceiverTasker {
    public static final String ACTION_FIRE_SETTING = "com.twofortyfouram.locale.intent.action.FIRE_SETTING";

    @Override
    protected abstract IntentTaskerPluginFactory<? extends IntentTaskerActionPlugin> getIntentFactory(Context context);

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!ACTION_FIRE_SETTING.equals(intent.getAction())) return;
        final IntentTaskerActionPlugin plugin = getIntentFactory(context).get(intent);
        // With no plug-in nothing is set, so Tasker gets no pending code.
        if (plugin == null) return;
        // Pending tells Tasker to wait for signalFinish; only an ordered broadcast carries a
        // result code.
        if (isOrderedBroadcast()) setResultCode(TaskerPlugin.Setting.RESULT_CODE_PENDING);
        if (plugin.isLongRunning()) {
            // The copy keeps the extras that Tasker needs for signalling, but without an action it
            // is addressed only by its class.
            Intent longRunning = new Intent(intent).setAction(null);
            if (plugin.getLongRunningActivityClass() != null) {
                // A receiver's context has no task of its own, hence FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(longRunning.setClass(context, plugin.getLongRunningActivityClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                context.startService(longRunning.setClass(context, plugin.getLongRunningServiceClass()));
            }
            return;
        }
        plugin.fireBase(fireResult -> {
            // With addPrefix false, a failure adds "%err" and "%errmsg" beside the plug-in's own
            // variables.
            TaskerPlugin.Setting.signalFinish(context, intent, fireResult.getFinishResultCode(), updateTaskerVars(context, plugin, (c, i) -> {
                HashMap<String, String> vars = getPluginVars(plugin);
                if (!fireResult.success) {
                    vars.put("err", fireResult.getErrorCode());
                    vars.put("errmsg", fireResult.errorMessage);
                }
                return vars;
            }, false));
        });
    }
}
