/*
 * Background job that stores one log entry and then posts a NewLogEvent. The entry is stamped with
 * the time the job was created, not the time it runs. Failed runs retry with exponential backoff,
 * and a cancel shows a message through Util.showMessage.
 */
package com.fenvolia.log;

import android.content.Context;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import jobs.BaseJob;

public class InsertLogJob extends BaseJob {
    private final String category;
    Date date;
    private final String message;

    public InsertLogJob(String message, String category) {
        // Priority 1, below the priority 10 that LoadLogsJob uses.
        super(new Params(1));
        this.message = message;
        this.category = category;
        this.date = new Date();
    }

    public void onAdded() {
    }

    protected void onCancel(int cancelReason, Throwable throwable) {
        String message;
        Context c = getApplicationContext();
        if (throwable != null) {
            message = "Couldn't insert log: " + throwable.toString();
        } else {
            message = "Couldn't insert log";
        }
        Util.showMessage(c, message);
    }

    public void onRun() {
        // The zero-padded, fixed-width format makes LogDatabase's text sort on date DESC match
        // time order.
        LogDatabase.getInstance(AppContextHolder.getContext()).insertLog(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(this.date), this.message, this.category);
        postEvent(new NewLogEvent());
    }

    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // The retry delay starts at 500 ms and grows exponentially with runCount.
        return RetryConstraint.createExponentialBackoff(runCount, 500);
    }
}
