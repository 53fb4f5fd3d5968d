/*
 * Checks the trial gating of the main screen by starting MainActivity under Robolectric and
 * reading three signals: the version label, whether a visible AdView sits anywhere in the view
 * tree, and whether the options menu shows the full-version entry. The first test stores no trial
 * start. The second stores one eight days back before the activity starts. Both go through
 * start(), which waits for the ad's background work and then drains the main looper so the views
 * reflect it.
 */
package com.fenvolia.autoshare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fenvolia.autoshare.AutoShare;
import com.fenvolia.autoshare.R;
import com.fenvolia.common.SharedPrefsHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: AutoShare and its main screen, full inside the 7-day trial, lite with ads after it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void today() {
        // Sets the shadowed system clock to the host's current time before each test, so
        // elapsed-time checks are measured from today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(100); // the ad loads on a background thread
        // Runs the main-looper tasks that the ad load posted, so ad visibility is settled before
        // any assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean showsAd(View view) {
        // Recursive search that returns true as soon as any visible AdView is found; a hidden
        // AdView does not count, and a view that is not a ViewGroup ends its branch.
        if (view instanceof AdView) return view.getVisibility() == View.VISIBLE;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsAd(((ViewGroup) view).getChildAt(i))) return true;
        return false;
    }

    private static boolean offersFullVersion(MainActivity activity) {
        // A fresh PopupMenu supplies an empty Menu for the activity to inflate into, and the
        // prepare call then sets item visibility; without that step the item keeps its inflated
        // visibility.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.menu_full_version).isVisible();
    }

    @Test
    public void aFreshInstallRunsFullInsideItsTrial() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AutoShare);
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.full_version), ((TextView) activity.findViewById(R.id.textViewFullVersion)).getText().toString());
        assertFalse(showsAd(activity.getWindow().getDecorView()));
        assertFalse(offersFullVersion(activity));
    }

    @Test
    public void pastItsTrialItRunsLiteWithAdsAndOffersTheFullVersion() throws Exception {
        Time started = new Time();
        started.setToNow();
        // Eight days of 86,400,000 ms each puts the stored start one day past the seven-day trial.
        started.set(started.toMillis(false) - 8 * 86_400_000L);
        SharedPrefsHelper.setTime(RuntimeEnvironment.getApplication(), "localTrialStart", started);
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.lite_version), ((TextView) activity.findViewById(R.id.textViewFullVersion)).getText().toString());
        assertTrue(showsAd(activity.getWindow().getDecorView()));
        assertTrue(offersFullVersion(activity));
    }
}
