/*
 * Robolectric tests of the lite decision made by Util.isLite and FullVersionCheck. A test marks
 * the full product bought or unbought on BillingClient, then lets FullVersionCheck's background
 * check run and store its answer. isLite then reads the answer cached under "liteCheckingBaby",
 * which the tests move into the past to expire it. The order matters: set the purchase, complete
 * the check, then age the cache.
 */
package com.fenvolia.common.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.Time;

import com.android.billingclient.api.BillingClient;
import com.fenvolia.common.SharedPrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The lite decision: unpaid billing, the cache and its expiry, forced lite. */
@RunWith(RobolectricTestRunner.class)
public class FullVersionCheckTest {
    /**
     * One day in milliseconds, used to age the cached answer past and within its lifetime.
     */
    private static final long DAY = 86_400_000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /** The framework's clock (android.text.format.Time) at today's date, as on a device. */
    @Before
    public void today() {
        // Robolectric's clock starts at 1970; taking the host's time gives stored Time values a
        // present-day date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    @After
    public void unpay() {
        // Resets the purchase after every test so the next one starts unpaid.
        BillingClient.setPurchased(Util.PRODUCT_FULL, false);
    }

    private boolean isLite() {
        // Every test asks with the same arguments so each reads and writes the same cache.
        return Util.isLite(context, true, "key", null, null);
    }

    /** Lets the in-app check (a background call to billing) finish and store its answer. */
    private void completeInAppCheck() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The callback counts down once the check has stored its answer.
        FullVersionCheck.verifyInAppLicenseCallback(context, "key", isLite -> done.countDown());
        // Fails the test if billing has not answered within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void setAgo(String key, long millis) {
        Time time = new Time();
        time.setToNow();
        // Moves the stored time back, e.g. 11_000 gives a time 11 s before now.
        time.set(time.toMillis(false) - millis);
        SharedPrefsHelper.setTime(context, key, time);
    }

    @Test
    public void unpaidIsLiteAndEachAnswerIsCachedUntilItExpires() throws Exception {
        // Nothing bought yet, so the first answer is lite and is cached.
        assertTrue(isLite());
        BillingClient.setPurchased(Util.PRODUCT_FULL, true);
        completeInAppCheck();
        assertTrue("a lite answer holds for 10 s", isLite());
        // Eleven seconds back passes the 10 s lite lifetime, so the next call checks again.
        setAgo("liteCheckingBaby", 11_000);
        assertFalse("paid: full once the cache expired", isLite());

        BillingClient.setPurchased(Util.PRODUCT_FULL, false);
        completeInAppCheck();
        // Half a day back is still within the day a full answer is kept, even though the purchase
        // was removed.
        setAgo("liteCheckingBaby", DAY / 2);
        assertFalse("a full answer holds for a day", isLite());
        // A day and a second back expires the full answer, so the unpaid state shows again.
        setAgo("liteCheckingBaby", DAY + 1000);
        assertTrue(isLite());
    }

    @Test
    public void forcedLiteWinsAndIsNotCached() throws Exception {
        BillingClient.setPurchased(Util.PRODUCT_FULL, true);
        completeInAppCheck();
        SharedPrefsHelper.setBoolean(context, "forcelite", true);
        assertTrue(isLite());
        // The forced answer leaves no "liteCached" entry.
        assertFalse(SharedPrefsHelper.contains2(context, "liteCached"));
    }

    @Test
    public void withoutTheInAppCheckAPurchaseDoesNotCount() throws Exception {
        BillingClient.setPurchased(Util.PRODUCT_FULL, true);
        completeInAppCheck();
        // Even with billing reporting the purchase and the check completed, checkLiteStatus
        // answers lite.
        assertTrue(FullVersionCheck.checkLiteStatus(context));
    }
}
