/*
 * Receives one intent at a time carrying a data-type string and a JSON payload, logs both, and
 * hands them to Communications.process together with a parser. The parser turns the payload into
 * an object of the class the processor supplies, using the shared Gson instance.
 */
package com.fenvolia.autoapps.communiationservice;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.JsonSyntaxException;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.log.ActivityLogTabs;

import communication.Communication;
import communication.CommunicationParser;
import communication.Communications;

public class ServiceCommunicate extends IntentService
{
    public ServiceCommunicate() {
        super("ServiceCommunicate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, and nothing is logged for it.
        if(intent != null){
            String data = intent.getStringExtra("com.example.autoapps.EXTRA_DATA");
            String dataType = intent.getStringExtra("com.example.autoapps.EXTRA_DATA_TYPE");

            ActivityLogTabs.logAlways("Received communication :" + dataType + ":" + data, "App-App Communication");

            Communications.process(dataType, data, new CommunicationParser() {
                @Override
                public Communication parse(String data, Class dataType) {
                    try{
                        return (Communication) GsonHolder.getGson().fromJson(data, dataType);
                    }
                    catch (JsonSyntaxException ex){
                        ActivityLogTabs.logWithTag(AppContextHolder.getContext(), "Error processing communication: " + data, "Communication");
                    }
                    return null;
                }
            });
        }
    }
}
