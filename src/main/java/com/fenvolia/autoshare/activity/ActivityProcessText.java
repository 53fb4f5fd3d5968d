package com.fenvolia.autoshare.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoshare.processtext.TextToProcess;

import app.share.ProcessTextUpdate;

/**
 * Receives ACTION_PROCESS_TEXT: stores the selected text, which asks Tasker to query the process
 * text event, and waits for the process text action to hand back the processed text.
 */
public class ActivityProcessText extends Activity {
    private static ActivityProcessText waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CharSequence text = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        waiting = this;
        ProcessTextUpdate.store(this, new TextToProcess(text == null ? null : text.toString(), getIntent().getComponent().getClassName()));
    }

    /**
     * Returns the processed text to the app that asked, through the waiting activity; false when
     * none waits or it has closed.
     */
    public static boolean returnText(final String text) {
        final ActivityProcessText activity = waiting;
        waiting = null;
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        activity.runOnUiThread(() -> {
            activity.setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_PROCESS_TEXT, text));
            activity.finish();
        });
        return true;
    }
}
