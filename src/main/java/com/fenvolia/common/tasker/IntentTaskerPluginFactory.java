/*
 * Builds plugin objects from intents, including intents saved as intent URI strings in shared
 * preferences. getFromPref parses the saved string, copies its last-update-type extra into the
 * intent's Tasker values, and hands it to getFromRegularIntent. Subclasses supply get and, for
 * stored intents, getFromRegularIntent.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.StringRes;

import java.net.URISyntaxException;

public abstract class IntentTaskerPluginFactory<TIntent extends IntentTaskerPlugin> {

    protected Context context;

    public IntentTaskerPluginFactory(Context context) {
        this.context = context;
    }

    public TIntent getFromPref(String pref) {
        String intentText = SharedPrefsHelper.getString(context, pref);
        if (intentText != null) {
            Intent intent;
            try {
                // A malformed string is logged and the method returns null.
                intent = Intent.parseUri(intentText, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    String lastUpdateTypeKey = context.getString(StringRes.last_update_type_key);
                    IntentTaskerPlugin.setTaskerValue(intent, lastUpdateTypeKey, intent.getStringExtra(lastUpdateTypeKey));
                    return getFromRegularIntent(intent);
                }
            } catch (URISyntaxException e) {
                com.fenvolia.common.Util.logException(context, e);
            }
        }
        return null;
    }

    public abstract TIntent get(Intent intent);

    /**
     * The default ignores both flags and calls get(Intent).
     */
    public TIntent get(Intent intent, boolean pluginMode, boolean startLongRunningActivity) {
        return get(intent);
    }

    /**
     * Returns null unless overridden, which makes getFromPref return null as well.
     */
    public TIntent getFromRegularIntent(Intent intent) {
        return null;
    }
}
