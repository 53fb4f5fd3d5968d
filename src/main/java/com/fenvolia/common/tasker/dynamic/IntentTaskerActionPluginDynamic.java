package com.fenvolia.common.tasker.dynamic;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.tasker.IntentTaskerActionPlugin;

/**
 * An action plug-in whose configuration screen (ActivityConfigDynamic) is made from its keys.
 */
public abstract class IntentTaskerActionPluginDynamic extends IntentTaskerActionPlugin {

    public IntentTaskerActionPluginDynamic(Context context) {
        super(context);
    }

    public IntentTaskerActionPluginDynamic(Context context, Intent intent) {
        super(context, intent);
    }
}
