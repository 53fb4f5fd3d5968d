/*
 * Background job that posts LogsLoadingEvent as soon as it is queued, then reads all stored
 * entries and delivers them in a LogsLoadedEvent.
 */
package com.fenvolia.log;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.AppContextHolder;

import jobs.BaseJob;

public class LoadLogsJob extends BaseJob {
    public LoadLogsJob() {
        super(new Params(10));
    }

    public void onAdded() {
        postEvent(new LogsLoadingEvent());
    }

    protected void onCancel(int cancelReason, Throwable throwable) {
    }

    public void onRun() {
        // A read error inside getLogs yields an empty or partial list rather than an exception.
        postEvent(new LogsLoadedEvent(LogDatabase.getInstance(AppContextHolder.getContext()).getLogs()));
    }

    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}
