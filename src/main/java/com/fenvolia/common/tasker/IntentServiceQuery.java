/*
 * Sends the given query-request intent as an ordinary broadcast from the given context.
 */
package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;

/**
 * Sends Tasker's REQUEST_QUERY.
 */
public class IntentServiceQuery {
    public static void requestQueryThroughServiceOrBroadcast(Context context, Intent requestQueryIntent) {
        context.sendBroadcast(requestQueryIntent);
    }
}
