package com.fenvolia.common.tasker;

import android.content.Context;

import java.util.HashMap;

/**
 * Properties that also add variables from the plug-in's update.
 */
public abstract class IntentTaskerPropertiesWithUpdate extends IntentTaskerProperties {
    public IntentTaskerPropertiesWithUpdate(IntentTaskerPlugin taskerIntent, Context context) {
        super(taskerIntent, context);
    }

    public abstract void fillLocalVarsAndValues(HashMap<String, String> vars, Object update);
}
