/*
 * Extends the base notification wrapper with quick-reply support on Lollipop and later. getReply
 * searches a posted notification's wearable actions for the first one that carries remote inputs
 * and packs them into a ReplyInfo. reply then writes the text into those extras, adds them to a
 * fresh Intent and sends the action's PendingIntent. The StatusBarNotification overload of reply
 * just chains the two, so a notification without a reply action comes back as a noargs failure.
 */
package com.fenvolia.common21;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common8.AndroidVersions;
import com.fenvolia.common8.ReplyInfo;
import com.fenvolia.log.ActivityLogTabs;

import java.util.List;

public class NotificationInfo extends com.fenvolia.common8.NotificationInfo {
    public NotificationInfo(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ReplyInfo getReply(Context context, StatusBarNotification statusBarNotification) {
        ReplyInfo replyInfo = null;
        if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.LOLLIPOP) || statusBarNotification == null) return null;
        try {
            // Only the actions held by the WearableExtender are searched, not the notification's
            // plain actions array.
            List<Notification.Action> actions = new Notification.WearableExtender(statusBarNotification.getNotification()).getActions();
            for (Notification.Action action : actions) {
                RemoteInput[] remoteInputs = action.getRemoteInputs();
                // The first action with at least one remote input wins, and any later actions are
                // ignored.
                if (remoteInputs != null && remoteInputs.length > 0) {
                    replyInfo = new ReplyInfo(remoteInputs, statusBarNotification.getNotification().extras, action.actionIntent);
                    break;
                }
            }
        } catch (RuntimeException e) {
            // Runtime failures are logged under the Notifications tag and give null rather than
            // propagating.
            ActivityLogTabs.logWithTag(context, "Error getting reply info: " + e.toString(), "Notifications");
            replyInfo = null;
        } catch (Exception ex) {
            Util.handleException(context, ex);
            return null;
        }
        return replyInfo;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ActionFireResult reply(Context context, StatusBarNotification statusBarNotification, String replyText) {
        ReplyInfo replyInfo = NotificationInfo.getReply(context, statusBarNotification);
        return NotificationInfo.reply(context, replyInfo, replyText);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ActionFireResult reply(Context context, ReplyInfo replyInfo, String replyText) {
        // Failures are reported as an ActionFireResult with a short code and message instead of
        // being thrown.
        if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.LOLLIPOP))
            return new ActionFireResult(Boolean.FALSE, "minapi", "You need Lollipop or above to use replies");
        if (replyInfo == null) {
            return new ActionFireResult(Boolean.FALSE, "noargs", "Didn't get remote input");
        }
        // Only the first remote input receives the text. The extras bundle held by replyInfo is
        // modified in place, so it still carries the reply afterwards.
        replyInfo.extras.putCharSequence(replyInfo.remoteInputs[0].getResultKey(), replyText);
        Intent intent = new Intent();
        // Needed when an activity is started from a non-activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // addResultsToIntent reads each remote input's result key from these extras, so the text
        // stored just above under remoteInputs[0]'s key is what gets delivered.
        RemoteInput.addResultsToIntent(replyInfo.remoteInputs, intent, replyInfo.extras);

        try {
            // A cancelled PendingIntent becomes a cancelled result instead of an exception.
            replyInfo.actionIntent.send(context, 0, intent);
        } catch (PendingIntent.CanceledException e) {
            return new ActionFireResult(Boolean.FALSE, "cancelled", "Can't perform Intercepted action. It has been cancelled.");
        }
        return new ActionFireResult(Boolean.TRUE);
    }

}
