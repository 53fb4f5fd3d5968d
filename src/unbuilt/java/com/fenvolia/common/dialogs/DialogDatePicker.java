/*
 * Date picker dialog plus helpers that show it on the UI thread and hand back the choice.
 * DateResult holds the year, a zero-based month and the day. showDatePicker opens the dialog
 * seeded from a DateResult or from today and forwards the chosen date to a listener. pickDate
 * wraps that in a BlockingTask, so the caller gets the DateResult back as a return value instead
 * of through a listener.
 */
package com.fenvolia.common.dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.fenvolia.common.BlockingTask;
import com.fenvolia.common.UiThreadRunner;
import com.fenvolia.common.Util;

import java.util.Calendar;
import java.util.GregorianCalendar;

import callbacks.Callback;

public class DialogDatePicker extends DatePickerDialog {

    /**
     * monthOfYear uses Calendar's zero-based months, as the dialog does.
     */
    public static class DateResult {
        public int year;
        public int monthOfYear;
        public int dayOfMonth;

        /**
         * Defaults to today's date.
         */
        public DateResult() {
            Calendar now = new GregorianCalendar();
            year = now.get(Calendar.YEAR);
            monthOfYear = now.get(Calendar.MONTH);
            dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        }

        public DateResult(int year, int monthOfYear, int dayOfMonth) {
            this.year = year;
            this.monthOfYear = monthOfYear;
            this.dayOfMonth = dayOfMonth;
        }

        @Override
        public String toString()
        {
            // Adds one to the zero-based month and pads both parts to two digits: monthOfYear 2
            // and dayOfMonth 5 give the year followed by -03-05.
            return year+"-"+ String.format("%02d",monthOfYear+1)+"-"+String.format("%02d",dayOfMonth);
        }
    }

    public DialogDatePicker(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    public static DateResult pickDate(final Context context, final String title, final DateResult initialDate)
    {
        // The chosen date reaches the caller only through data.setResult in the listener below.
        return BlockingTask.getNoExceptionsStatic(60000, new Callback<BlockingTask.Request.ResultHolder<DateResult>>() {
            @Override
            public void run(final BlockingTask.Request.ResultHolder<DateResult> data) {
                pick(data);
            }

            public void pick(final BlockingTask.Request.ResultHolder<DateResult> data) {
                showDatePicker(context, title, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        DateResult dateResult = new DateResult(year,monthOfYear,dayOfMonth);
                        data.setResult(dateResult);
                    }
                }, initialDate);
            }
        });
    }
    public static void showDatePicker(final Context context, final String title, final DatePickerDialog.OnDateSetListener listener, final DateResult initialDate)
    {
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);
                // A given initialDate replaces all three fields; no field falls back to today on
                // its own.
                if (initialDate != null) {
                    year = initialDate.year;
                    month = initialDate.monthOfYear;
                    day = initialDate.dayOfMonth;
                }
                // The wrapper listener forwards the chosen date unchanged to the caller's
                // listener.
                DatePickerDialog set = new DialogDatePicker(context, new OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Util.dismissDialog((DialogDatePicker) null);
                        listener.onDateSet(view, year,monthOfYear,dayOfMonth);
                    }
                }, year, month, day);
                set.setTitle(title);
                set.show();

            }
        });

    }
}
