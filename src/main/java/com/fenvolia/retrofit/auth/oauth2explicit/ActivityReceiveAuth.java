/*
 * Turns the redirect's data url into AuthDetails that carry its code and state query parameters
 * and hands them to the waiting authentication flow. A missing intent, url or authority makes it
 * return without announcing anything.
 */
package com.fenvolia.retrofit.auth.oauth2explicit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvolia.common.Util;

import java.util.Map;

/**
 * Receives the OAuth2 redirect. The authority of the redirect url names the service.
 */
public class ActivityReceiveAuth extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            Uri url = intent.getData();
            if (url == null) {
                return;
            }
            String host = url.getAuthority();
            if (Util.isEmpty(host)) {
                return;
            }
            AuthDetails authDetails = new AuthDetails().setService(host);

            String queryText = url.getQuery();

            Map<String,String> query = Util.parseQuery(queryText);
            authDetails.setCode(query.get("code"));
            authDetails.setState(query.get("state"));
            // The details are delivered only if an authenticate call is waiting; otherwise
            // announce drops them.
            AuthManagerOAuth2Explicit.announce(authDetails);
        } finally {
            // Calling finish in finally closes this screen on every path, including the early
            // returns and any thrown exception.
            finish();
        }
    }
}
