/*
 * Defines the media event condition, which reads the latest media event kept by
 * LastReceivedMediaEvent. It adds no settings of its own to filter on, so any stored player state
 * satisfies it.
 */
package com.fenvolia.autoshare.intent;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.autoshare.LastReceivedMediaEvent;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.activity.ActivityConfigEventMedia;
import com.fenvolia.common8.LastReceivedUpdate;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

/**
 * The media event: a music player reported its state.
 */
public class IntentEventMedia extends IntentTaskerConditionPlugin {

    public IntentEventMedia(Context context) {
        super(context);
    }

    public IntentEventMedia(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigEventMedia.class;
    }

    @Override
    protected boolean isEvent() {
        return true;
    }

    @Override
    protected String getVarNamePrefix() {
        return UtilAutoShare.PREFIX;
    }

    @Override
    protected LastReceivedUpdate getLastReceivedUpdate() {
        return LastReceivedMediaEvent.getLastReceivedEvent(this);
    }

    @Override
    public boolean isConditionSatisfied() {
        // Any stored media event satisfies the condition; a null update, when nothing is stored
        // for this plug-in, does not.
        return getUpdateFromLastReceivedUpdate() != null;
    }
}
