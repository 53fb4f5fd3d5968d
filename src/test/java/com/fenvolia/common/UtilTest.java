/*
 * Robolectric test of SharedPrefsHelper's elapsed-time check, which compares the current clock
 * with a time stored under a key. Setting the clock first makes stored and compared times come
 * from the same fixed instant.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.Time;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class UtilTest {
    @Test
    public void secondsElapsedMeasuresFromTheStoredTime() {
        Context context = RuntimeEnvironment.getApplication();
        long now = 1800000000000L; // Robolectric's clock starts at 1970
        // Time.setToNow and the helper's checks read this clock, so every step below sees the same
        // now.
        SystemClock.setCurrentTimeMillis(now);
        // a key never set counts as long ago
        assertTrue(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, false));
        SharedPrefsHelper.setTimeToNow(context, "k");
        // The stored time equals now, so 0 seconds have passed, less than the 10 s delay.
        assertFalse(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, false));
        Time old = new Time();
        // Eleven seconds before now is past the 10 s delay, so the next check with resetOnSuccess
        // true answers true.
        old.set(now - 11000);
        SharedPrefsHelper.setTime(context, "k", old);
        assertTrue(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, true));
        // resetOnSuccess stored now, so the next check is within the delay again
        assertFalse(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, false));
    }
}
