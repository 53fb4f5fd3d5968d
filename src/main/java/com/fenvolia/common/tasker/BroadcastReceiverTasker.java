package com.fenvolia.common.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import callbacks.VarsProvider;

/**
 * Base of the receivers Tasker sends its plug-in intents to: each gets its plug-in from the app's
 * factory.
 */
public abstract class BroadcastReceiverTasker extends BroadcastReceiver {

    protected abstract IntentTaskerPluginFactory<? extends IntentTaskerPlugin> getIntentFactory(Context context);

    /**
     * The variables Tasker gets back: each name from the provider (with the plug-in's prefix when
     * addPrefix) as a local variable "%name".
     */
    public static Bundle updateTaskerVars(Context context, IntentTaskerPlugin plugin, VarsProvider<Context, IntentTaskerPlugin, HashMap<String, String>> provider, boolean addPrefix) {
        Bundle vars = new Bundle();
        HashMap<String, String> values = provider.get(context, plugin);
        if (values == null) return vars;
        String prefix = addPrefix && plugin != null && plugin.getVarNamePrefix() != null ? plugin.getVarNamePrefix() : "";
        for (Map.Entry<String, String> entry : values.entrySet()) {
            vars.putString("%" + Util.getVariableCompatibleName(prefix + entry.getKey()), entry.getValue());
        }
        return vars;
    }

    protected static HashMap<String, String> getPluginVars(IntentTaskerPlugin plugin) {
        HashMap<String, String> vars = new HashMap<>();
        plugin.fillLocalVarsAndValues(vars);
        return vars;
    }
}
