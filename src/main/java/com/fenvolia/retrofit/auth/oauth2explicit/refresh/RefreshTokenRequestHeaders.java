/*
 * Builds the Basic authorization header value from a client id and secret.
 */
package com.fenvolia.retrofit.auth.oauth2explicit.refresh;

import android.util.Base64;

/**
 * HTTP Basic authorization with the client id and secret.
 */
public class RefreshTokenRequestHeaders {
    private final String clientId;
    private final String clientSecret;

    public RefreshTokenRequestHeaders(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public String getAuthorization() {
        // NO_WRAP keeps the Base64 on one line, as a header needs; for id a and secret b, the text
        // a:b encodes to YTpi, giving Basic YTpi.
        return "Basic " + Base64.encodeToString((clientId + ":" + clientSecret).getBytes(), Base64.NO_WRAP);
    }
}
