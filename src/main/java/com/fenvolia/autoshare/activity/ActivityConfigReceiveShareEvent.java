/*
 * Configuration screen for the receive-share event. It keeps the whole flow of
 * ActivityConfigReceiveShare and only swaps in IntentReceiveShareEvent for building the stored
 * intent and its own preference layout.
 */
package com.fenvolia.autoshare.activity;

import android.content.Intent;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.intent.IntentReceiveShareEvent;

public class ActivityConfigReceiveShareEvent extends ActivityConfigReceiveShare {
    @Override
    protected IntentReceiveShareEvent instantiateTaskerIntent() {
        return new IntentReceiveShareEvent(this);
    }

    @Override
    protected IntentReceiveShareEvent instantiateTaskerIntent(Intent intent) {
        return new IntentReceiveShareEvent(this, intent);
    }

    @Override
    protected int getLayoutId() {
        return R.xml.preferences_config_receive_share_event;
    }
}
