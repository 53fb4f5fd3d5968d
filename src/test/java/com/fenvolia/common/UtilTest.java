package com.fenvolia.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.Time;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class UtilTest {
    enum Mode { Toggle, On }

    @Test
    public void joinsAndSplitsAsTaskerListsNeed() {
        // Tasker multi-values are joined with "=:=" and read back by splitting on the same text
        String joined = Util.joinArray(new String[]{"a", "", "b.c"}, "=:=");
        assertEquals("a=:==:=b.c", joined);
        assertArrayEquals(new String[]{"a", "", "b.c"}, Util.splitToArray(joined, "=:="));
        assertEquals(Arrays.asList("x", "y"), Util.splitToList(" x, y"));
        assertTrue(Util.splitToList(null).isEmpty());
        assertEquals("1-", Util.joinMapped(Arrays.asList("1", "z"), "-", s -> s.matches("\\d") ? s : ""));
    }

    @Test
    public void parsesWithDefaults() {
        assertEquals(0.5f, Util.parseFloat("0.5", 1f), 0f);
        assertEquals(1f, Util.parseFloat("high", 1f), 0f);
        assertNull(Util.parseLong(null, null));
        assertEquals(Boolean.TRUE, Util.parseBoolean("TRUE", null));
        assertNull(Util.parseBoolean("yes", null));
        assertEquals(Mode.Toggle, Util.parseEnum("toggle", Mode.class));
        assertNull(Util.parseEnum("off", Mode.class));
        assertEquals(Integer.valueOf(0xffff0000), Util.parseColor("ff0000"));
        assertNull(Util.parseColor("nocolor"));
        Map<String, String> query = Util.parseQuery("code=a%20b&state=");
        assertEquals("a b", query.get("code"));
        assertEquals("", query.get("state"));
        assertTrue(Util.isEmpty(new String[0]) && Util.isEmpty("") && !Util.isEmpty(" "));
    }

    @Test
    public void secondsElapsedMeasuresFromTheStoredTime() {
        Context context = RuntimeEnvironment.getApplication();
        long now = 1800000000000L; // Robolectric's clock starts at 1970
        SystemClock.setCurrentTimeMillis(now);
        // a key never set counts as long ago
        assertTrue(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, false));
        SharedPrefsHelper.setTimeToNow(context, "k");
        assertFalse(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, false));
        Time old = new Time();
        old.set(now - 11000);
        SharedPrefsHelper.setTime(context, "k", old);
        assertTrue(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, true));
        // resetOnSuccess stored now, so the next check is within the delay again
        assertFalse(SharedPrefsHelper.checkSecondsElapsed(context, "k", 10, false, false));
    }
}
