/*
 * Checks that the intent service builds the Communication class named by the data-type extra from
 * the data extra and runs it. Malformed data runs nothing. Well-formed JSON fills the field that
 * Greeting.run copies into its static received, which is what the test reads back.
 */
package com.fenvolia.autoapps.communiationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.fenvolia.log.ActivityLogTabs;

import communication.Communication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCommunicateTest {
    /**
     * run copies the instance field text into the static received, so the test can see from
     * outside which data the service filled in.
     */
    public static class Greeting implements Communication {
        static String received;
        String text;

        @Override
        public void run() {
            received = text;
        }
    }

    /**
     * Creates the service through Robolectric and calls onHandleIntent directly with the same
     * intent, so the work runs synchronously here; destroying it afterwards means each send uses a
     * fresh service.
     */
    private void send(String dataType, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCommunicate.class)
                .putExtra("com.example.autoapps.EXTRA_DATA", data)
                .putExtra("com.example.autoapps.EXTRA_DATA_TYPE", dataType);
        org.robolectric.android.controller.IntentServiceController<ServiceCommunicate> service = Robolectric.buildIntentService(ServiceCommunicate.class, intent).create();
        service.get().onHandleIntent(intent);
        service.destroy();
    }

    @Test
    public void runsTheCommunicationItsDataTypeNames() {
        // received is static, so it is cleared first; otherwise a value left from an earlier run
        // could satisfy the assertions.
        Greeting.received = null;
        // the log job of the bad data would keep the job queue busy through the test's teardown
        ActivityLogTabs.setLoggingEnabled(RuntimeEnvironment.getApplication(), false);
        // The JSON is cut off, so nothing may run; send must also return normally rather than
        // throw.
        send(Greeting.class.getName(), "{text:");
        assertNull(Greeting.received);
        send(Greeting.class.getName(), "{\"text\":\"hello\"}");
        assertEquals("hello", Greeting.received);
    }
}
