/*
 * Activity that hosts a plugin action needing an activity. It builds the plugin intent from the
 * launching intent through a factory the subclass supplies, fires it once, and forwards activity
 * results and resumes to it. When the action reports back, the activity finishes and hands the
 * result to ServiceLongRunningTaskerAction.signalFinish. A flag in saved state stops the action
 * from firing again when the activity is recreated.
 */
package com.fenvolia.common.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.fenvolia.common8.AndroidVersions;

import callbacks.Callback;

public abstract class ActivityLongRunningTaskerAction extends Activity {
    private static final String hasDoneAction = "HAS_DONE_ACTION";
    protected IntentTaskerActionPlugin taskerIntent;
    private Intent originalIntent;
    protected Context context;
    private IntentTaskerPluginFactory<IntentTaskerActionPlugin> factory;

    /**
     * Creates the factory on first use and reuses it afterwards.
     */
    private IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactoryNotNull() {
        if (factory == null)
            factory = getIntentFactory(this);
        return factory;
    }

    protected abstract IntentTaskerPluginFactory<IntentTaskerActionPlugin> getIntentFactory(Context context);

    protected IntentTaskerActionPlugin instantiateTaskerIntent(Intent intent) {
        IntentTaskerPluginFactory<IntentTaskerActionPlugin> factory = getIntentFactoryNotNull();
        return factory.get(intent);
    }

    protected void notifyException(Exception e) {
        com.fenvolia.common.Util.notifyException(context,e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // taskerIntent is set in onCreate before any result can arrive.
        taskerIntent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;

        // A dim amount of 0 removes the darkening behind this window on Jelly Bean and later.
        if (AndroidVersions.isAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            Window win = getWindow();
            win.setDimAmount(0);
        }

        originalIntent = getIntent();

        taskerIntent = instantiateTaskerIntent(originalIntent);
        final Callback<ActionFireResult> callback = new Callback<ActionFireResult>() {
            @Override
            public void run(ActionFireResult actionFireResult) {
                signalFinish(taskerIntent, actionFireResult);
            }
        };
        // onSaveInstanceState always stores the flag, so a recreated activity only reattaches the
        // callback and does not fire the action again.
        if (savedInstanceState != null && (savedInstanceState.getBoolean(hasDoneAction))) {
            taskerIntent.setCallback(callback);
            return;
        }
        // If fireBase throws, the error is reported and the action finishes as a failure with no
        // code, which getFinishResultCode maps to RESULT_CODE_FAILED.
        try {
            taskerIntent.setCallback(callback);
            taskerIntent.fireBase(callback);
        } catch (Exception e) {
            notifyException(e);
            signalFinish(taskerIntent, new ActionFireResult(false));
            return;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        taskerIntent.onActivityResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(hasDoneAction, true);
    }

    /**
     * Closes this activity and then passes the result on, using this activity as the context.
     */
    protected void signalFinish(IntentTaskerActionPlugin taskerIntent, final ActionFireResult actionFireResult) {
        finish();
        ServiceLongRunningTaskerAction.signalFinish(context, taskerIntent, actionFireResult);
    }

}
