/*
 * Lets a caller pick a time of day either through a listener or by blocking for the answer.
 * pickTime packs the context, title and initial time into TimePickerParams, hands them to a
 * TimePickerTask inside a TimePickerFetcher, and returns what getNoExceptions yields. When
 * started, the task calls showTimePicker, which builds and shows a 24-hour dialog. The chosen hour
 * and minute come back through the task's setResult as a TimeResult, which also supplies initial
 * times and "HH:mm" text.
 */
package com.fenvolia.common.dialogs;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.fenvolia.common.BlockingTask;
import com.fenvolia.common.TaskParams;
import com.fenvolia.common.TaskStep;
import com.fenvolia.common.UiThreadRunner;
import com.fenvolia.common.Util;

import java.util.Calendar;

/**
 * Time picker dialog with a blocking entry point built on BlockingTask.
 */
public class DialogTimePicker extends TimePickerDialog {

    /**
     * hour is 0 to 23, matching Calendar.HOUR_OF_DAY.
     */
    public static class TimeResult {
        public int hour;
        public int minute;

        /**
         * The no-argument form reads a fresh Calendar, so a default TimeResult holds the current
         * hour and minute.
         */
        public TimeResult() {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
        }

        /**
         * Stores both values as given, with no range check.
         */
        public TimeResult(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public String toString()
        {
            // Pads both fields to two digits: 9 and 7 give "09:07".
            return String.format("%02d",hour)+":"+String.format("%02d",minute);
        }
    }

    /**
     * Passes every argument straight to TimePickerDialog; showTimePicker always sends true for
     * is24HourView.
     */
    public DialogTimePicker(Context context, OnTimeSetListener listener, int hourOfDay, int minuteOfHour, boolean is24HourView) {
        super(context, listener, hourOfDay, minuteOfHour, is24HourView);
    }

    /**
     * Blocks until the task sets a result. The cast is needed because getNoExceptions is untyped
     * here.
     */
    public static TimeResult pickTime(Context context, String title, TimeResult initialTime)
    {
        // Builds the params, then the task, then the fetcher in one expression, so each call uses
        // its own task and fetcher.
        return (TimeResult) new TimePickerFetcher(new TimePickerFetcher.TimePickerTask(new TimePickerFetcher.TimePickerParams(context, title, initialTime))).getNoExceptions();
    }
    /**
     * Always shows the 24-hour view. Uses the current time when initialTime is null.
     */
    public static void showTimePicker(final Context context, final String title, final TimePickerDialog.OnTimeSetListener listener, final TimeResult initialTime)
    {
        // Android requires dialogs to be built and shown on the UI thread, so construction and
        // show happen inside the Runnable given to UiThreadRunner.
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts from the clock and lets initialTime override it: with initialTime 7:05
                // the picker opens at 07:05 whatever the time is.
                Calendar c = Calendar.getInstance();
                int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                if (initialTime != null) {
                    hourOfDay = initialTime.hour;
                    minute = initialTime.minute;
                }
                // The wrapping listener calls Util.dismissDialog first, then passes the picked
                // hour and minute unchanged to the caller's listener.
                TimePickerDialog set = new DialogTimePicker(context, new OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        Util.dismissDialog((DialogTimePicker) null);
                        listener.onTimeSet(view, hourOfDay,minuteOfHour);
                    }
                }, hourOfDay, minute, true);
                set.setTitle(title);
                set.show();

            }
        });
    }

    /**
     * A BlockingTask that runs one TimePickerTask and waits for its result.
     */
    public static class TimePickerFetcher extends BlockingTask {
        public TimePickerFetcher(TimePickerTask task) {
            super(task);
        }

        /**
         * Carries the three inputs of showTimePicker from pickTime to the task; a null initialTime
         * makes the picker open at the current time.
         */
        public static class TimePickerParams extends TaskParams {
            public Context context;
            public String title;
            public TimeResult initialTime;

            public TimePickerParams(Context context, String title, TimeResult initialTime) {
                this.context = context;
                this.title = title;
                this.initialTime = initialTime;
            }
        }

        /**
         * Typed as a step that takes TimePickerParams and produces a TimeResult.
         */
        public static class TimePickerTask extends TaskStep<TimePickerParams, TimeResult> {

            public TimePickerTask(TimePickerParams timePickerParams) {
                super(timePickerParams);
            }

            /**
             * The base method receives plain TaskParams; the cast holds because pickTime only
             * builds this task with TimePickerParams.
             */
            @Override
            protected boolean doOnStart(TaskParams taskParams) {
                return showPicker((TimePickerParams) taskParams);
            }

            /**
             * Returns true right after posting the dialog. The result arrives later through
             * setResult with the hour and the minute.
             */
            protected boolean showPicker(TimePickerParams params) {
                showTimePicker(params.context, params.title, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // onTimeSet is the only place the task's result is set, so only a
                        // confirmed choice reaches setResult.
                        TimeResult result = new TimeResult(hourOfDay,minute);
                        setResult(result);
                    }
                }, params.initialTime);
                return true;
            }

        }

    }
}
