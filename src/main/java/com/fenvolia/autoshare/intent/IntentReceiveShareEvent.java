/*
 * Makes the received-share condition fire as an event: both constructors pass straight to
 * IntentReceiveShare, and the subclass changes only the configuration screen and the answer to
 * isEvent.
 */
package com.fenvolia.autoshare.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.activity.ActivityConfigReceiveShareEvent;

/**
 * The received share event: fires once for each share that matches.
 */
public class IntentReceiveShareEvent extends IntentReceiveShare {

    public IntentReceiveShareEvent(Context context) {
        super(context);
    }

    public IntentReceiveShareEvent(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigReceiveShareEvent.class;
    }

    /**
     * Answering true here is the only behavioural difference from the parent condition besides the
     * configuration screen.
     */
    @Override
    protected boolean isEvent() {
        return true;
    }
}
