/*
 * Defines the process text action, whose one setting is the processed text. Firing passes that
 * text to ActivityProcessText.returnText, which sets it as the result of the waiting activity and
 * finishes it.
 */
package com.fenvolia.autoshare.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.activity.ActivityConfigProcessTextAction;
import com.fenvolia.autoshare.activity.ActivityProcessText;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;

/**
 * The process text action: hands the processed text back to the app whose text is waiting.
 */
public class IntentProcessTextAction extends IntentTaskerActionPluginDynamic {

    public IntentProcessTextAction(Context context) {
        super(context);
    }

    public IntentProcessTextAction(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigProcessTextAction.class;
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.pref_key_process_text_processed_text);
    }

    @Override
    protected void appendToStringBlurb(StringBuilder sb) {
        super.appendToStringBlurb(sb);
        appendIfNotNull(sb, "Processed text", getTaskerValue(R.string.pref_key_process_text_processed_text));
    }

    @Override
    public ActionFireResult fire() {
        // returnText clears the waiting activity on every call, so a second fire for the same
        // selected text finds nothing and fails.
        if (ActivityProcessText.returnText(getTaskerValue(R.string.pref_key_process_text_processed_text)))
            return new ActionFireResult(true);
        // Reached when no activity waits, or the waiting one is already finishing or destroyed;
        // the failure carries the code notext.
        return new ActionFireResult(false, "notext", "No text is waiting to be processed");
    }
}
