/*
 * Checks that a received text share keeps its subject, component and command only while the trial
 * lasts. The clock is set to today before each test. Then a trial start eight days back is stored,
 * and the same share is read again. After that, only the text is expected.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.Time;

import com.fenvolia.common.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A received share keeps its subject, component and command in the full version only. */
@RunWith(RobolectricTestRunner.class)
public class ShareUpdateLiteTest {
    @Before
    public void today() {
        // Robolectric's clock starts at its own value, so it is moved to today for trial-age
        // checks to use the real date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static ComponentShareUpdate receive() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setComponent(new ComponentName("com.example.sender", "com.example.sender.Main"))
                .putExtra(Intent.EXTRA_TEXT, "hello").putExtra(Intent.EXTRA_SUBJECT, "greeting");
        ComponentShareUpdate update = new ComponentShareUpdate(share);
        // The command is set after construction, so the lite test checks that it is dropped too.
        update.setCommand("reply");
        return update;
    }

    @Test
    public void insideTheTrialEverythingIsKept() {
        ComponentShareUpdate update = receive();
        assertEquals("hello", update.getText());
        assertEquals("greeting", update.getSubject());
        assertEquals("com.example.sender", update.getPackageName());
        assertEquals("reply", update.getCommand());
    }

    @Test
    public void aLiteUserKeepsOnlyTheText() {
        Time started = new Time();
        started.setToNow();
        // 8 × 86,400,000 ms = 691,200,000 ms; the test expects a start this old to have ended the
        // trial.
        started.set(started.toMillis(false) - 8 * 86_400_000L);
        SharedPrefsHelper.setTime(RuntimeEnvironment.getApplication(), "localTrialStart", started);
        ComponentShareUpdate update = receive();
        assertEquals("hello", update.getText());
        assertNull(update.getSubject());
        assertNull(update.getPackageName());
        assertNull(update.getClassName());
        assertNull(update.getCommand());
    }
}
