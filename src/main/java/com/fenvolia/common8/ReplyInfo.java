package com.fenvolia.common8;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.os.Bundle;

/** What replying to a notification needs: its reply action's inputs and intent, and the extras to fill. */
public class ReplyInfo {
    public final RemoteInput[] remoteInputs;
    public final Bundle extras;
    public final PendingIntent actionIntent;

    public ReplyInfo(RemoteInput[] remoteInputs, Bundle extras, PendingIntent actionIntent) {
        this.remoteInputs = remoteInputs;
        this.extras = extras;
        this.actionIntent = actionIntent;
    }
}
