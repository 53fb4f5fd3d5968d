package com.fenvolia.common8;

import android.content.Context;

import com.fenvolia.common.tasker.IntentTaskerPlugin;

/**
 * A received update that can travel to the query as Tasker pass-through data (of type
 * TPassThrough), so an event is answered with the update that caused it.
 */
public abstract class LastUpdate<TUpdate, TPassThrough> extends LastReceivedUpdate<TUpdate> implements InterceptResult {

    protected LastUpdate(Context context, TUpdate update, boolean doLogs) {
        super(context, update, doLogs);
    }

    /**
     * True to send the update with the query request.
     */
    protected boolean addPassthroughData() {
        return false;
    }

    @Override
    protected void requestQuerySetOk(Context context) {
        if (!addPassthroughData()) {
            super.requestQuerySetOk(context);
            return;
        }
        setMessageId(IntentTaskerPlugin.RequestQuerySetOkWithPassthroughData(context, getActivityConfigClass(), getUpdate()));
        setLastQueriedNow();
    }
}
