/*
 * Combines a date and a time choice into one result that converts to and from Calendar and JSON.
 * pickDateTime asks for the date first and then the time, each through the blocking pickers, and
 * returns null as soon as either step gives null.
 */
package com.fenvolia.common.dialogs;

import android.content.Context;

import com.fenvolia.common.GsonHolder;

import java.util.Calendar;

public abstract class DialogDateTimePicker {

    public static class DateTimeResult {
        public DialogDatePicker.DateResult dateResult;
        public DialogTimePicker.TimeResult timeResult;

        /**
         * Delegates to the Calendar constructor with null, so the result holds the current date
         * and time.
         */
        public DateTimeResult() {
            this(null);
        }

        public DateTimeResult(DialogDatePicker.DateResult dateResult, DialogTimePicker.TimeResult timeResult) {
            this.dateResult = dateResult;
            this.timeResult = timeResult;
        }

        public DateTimeResult(Calendar calendar) {
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }
            dateResult = new DialogDatePicker.DateResult(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            timeResult = new DialogTimePicker.TimeResult(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }

        /**
         * Needs both parts non-null; seconds are set to 0, so hour 14 and minute 5 give 14:05:00
         * on the stored day.
         */
        public Calendar getCalendar() {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, dateResult.year);
            calendar.set(Calendar.MONTH, dateResult.monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dateResult.dayOfMonth);
            calendar.set(Calendar.HOUR_OF_DAY, timeResult.hour);
            calendar.set(Calendar.MINUTE, timeResult.minute);
            calendar.set(Calendar.SECOND, 0);
            return calendar;
        }

        /**
         * Serializes with the shared Gson instance, so the JSON holds the nested date and time
         * fields; fromJson reverses it.
         */
        public String toJson() {
            return GsonHolder.getGson().toJson(this);
        }

        public static DateTimeResult fromJson(String json) {
            return GsonHolder.getGson().fromJson(json, DateTimeResult.class);
        }

        @Override
        public String toString() {
            return dateResult + " " + timeResult;
        }
    }

    public static DateTimeResult pickDateTime(Context context, String title, DateTimeResult dateTimeResultInitial) {
        DialogDatePicker.DateResult date = DialogDatePicker.pickDate(context, title, dateTimeResultInitial != null ? dateTimeResultInitial.dateResult : null);
        if (date == null)
            return null;
        // The time dialog is shown only after a date has been chosen.
        DialogTimePicker.TimeResult time = DialogTimePicker.pickTime(context, title, dateTimeResultInitial != null ? dateTimeResultInitial.timeResult : null);
        if (time == null)
            return null;
        return new DateTimeResult(date, time);
    }
}
