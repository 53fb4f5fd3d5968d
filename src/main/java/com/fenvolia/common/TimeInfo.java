package com.fenvolia.common;

import android.text.format.Time;

/**
 * How far a time is from now, for the date and time variables.
 */
public class TimeInfo {
    private final Time time;

    public TimeInfo(Time time) {
        this.time = time;
    }

    public TimeLeft getTimeLeft() {
        return new TimeLeft(time.toMillis(false) - System.currentTimeMillis());
    }

    /**
     * Each unit alone (the seconds of the minute, the hours of the day, ...) and cumulative (the
     * whole span in that unit). Months count 30 days and years 365.
     */
    public static class TimeLeft {
        private final long seconds;

        public TimeLeft(long millis) {
            seconds = millis / 1000;
        }

        public String getSecondsString() { return Long.toString(seconds % 60); }
        public String getSecondsCumulativeString() { return Long.toString(seconds); }
        public String getMinutesString() { return Long.toString(seconds / 60 % 60); }
        public String getMinutesCumulativeString() { return Long.toString(seconds / 60); }
        public String getHoursString() { return Long.toString(seconds / 3600 % 24); }
        public String getHoursCumulativeString() { return Long.toString(seconds / 3600); }
        public String getDaysString() { return Long.toString(seconds / 86400 % 30); }
        public String getDaysCumulativeString() { return Long.toString(seconds / 86400); }
        public String getMonthsString() { return Long.toString(seconds / (86400L * 30) % 12); }
        public String getMonthsCumulativeString() { return Long.toString(seconds / (86400L * 30)); }
        public String getYearsString() { return Long.toString(seconds / (86400L * 365)); }
        public String getYearsCumulativeString() { return Long.toString(seconds / (86400L * 365)); }
    }
}
