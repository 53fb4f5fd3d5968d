/*
 * Robolectric test of ServiceCheckLicense, which another app binds to and asks with a Message. The
 * helper sends a message with a reply Messenger and pumps the main looper until arg1 of the reply
 * arrives. The test asks before and after marking the full product bought, then scans the
 * application's broadcasts for the unlock action.
 */
package com.fenvolia.common.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.android.billingclient.api.BillingClient;
import com.fenvolia.common.billing.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app asks the bound licence service: lite while unpaid, full (and broadcast) once bought. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCheckLicenseTest {
    @After
    public void unpay() {
        BillingClient.setPurchased(Util.PRODUCT_FULL, false);
    }

    private int ask(Messenger service) throws Exception {
        // -1 means no reply yet; an array lets the handler lambda write the answer.
        int[] answer = {-1};
        Message question = Message.obtain();
        // The reply is handled on the main looper, so it arrives only while that looper is idled
        // below.
        question.replyTo = new Messenger(new Handler(Looper.getMainLooper(), reply -> {
            answer[0] = reply.arg1;
            return true;
        }));
        service.send(question);
        // Up to 1250 rounds of 20 ms, about 25 s, for the service's possibly background answer.
        for (int i = 0; i < 1250 && answer[0] == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer[0];
    }

    @Test
    public void answersLiteUntilTheFullVersionIsBought() throws Exception {
        ServiceCheckLicense service = Robolectric.setupService(ServiceCheckLicense.class);
        // Wraps the binder from onBind in a Messenger, as a client app would.
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        // 0 is the lite answer while nothing is bought.
        assertEquals(0, ask(messenger));
        BillingClient.setPurchased(Util.PRODUCT_FULL, true);
        // 1 is the full answer once the purchase is reported.
        assertEquals(1, ask(messenger));
        boolean broadcast = false;
        // Any broadcast with the unlock action counts, wherever it sits among those sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            broadcast |= ServiceCheckLicense.ACTION_FULL_UNLOCKED.equals(sent.getAction());
        assertTrue(broadcast);
    }
}
