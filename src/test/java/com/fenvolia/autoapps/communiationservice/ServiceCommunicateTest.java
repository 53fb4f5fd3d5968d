package com.fenvolia.autoapps.communiationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.fenvolia.log.LogDatabase;
import com.fenvolia.log.LogEntry;

import communication.Communication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceCommunicateTest {
    public static class Greeting implements Communication {
        static String received;
        String text;

        @Override
        public void run() {
            received = text;
        }
    }

    private void send(String dataType, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceCommunicate.class)
                .putExtra("com.example.autoapps.EXTRA_DATA", data)
                .putExtra("com.example.autoapps.EXTRA_DATA_TYPE", dataType);
        org.robolectric.android.controller.IntentServiceController<ServiceCommunicate> service = Robolectric.buildIntentService(ServiceCommunicate.class, intent).create();
        service.get().onHandleIntent(intent);
        service.destroy();
    }

    @Test
    public void runsTheCommunicationItsDataTypeNames() throws Exception {
        Greeting.received = null;
        send(Greeting.class.getName(), "{text:");
        assertNull(Greeting.received);
        String logged = null;
        for (int i = 0; i < 100 && logged == null; i++) {
            Thread.sleep(50);
            for (LogEntry entry : LogDatabase.getInstance(RuntimeEnvironment.getApplication()).getLogs())
                if ("Communication".equals(entry.getCategory())) logged = entry.getMessage();
        }
        assertEquals("Error processing communication: {text:", logged);
        send(Greeting.class.getName(), "{\"text\":\"hello\"}");
        assertEquals("hello", Greeting.received);
    }
}
