/*
 * Carries the parameters of the authorization-code exchange; all fields are final, so a body is
 * fixed once built.
 */
package com.fenvolia.retrofit.auth.oauth2explicit.refresh;

/**
 * Exchanges the code from the authorization redirect for tokens.
 */
public class RefreshTokenRequestBody {
    /**
     * This is fixed, so every body is a code exchange; redirect_uri must equal the one used in the
     * browser step.
     */
    private final String grant_type = "authorization_code";
    private final String code;
    private final String redirect_uri;
    private final String client_id;
    private final String client_secret;

    public RefreshTokenRequestBody(String code, String redirect_uri, String client_id, String client_secret) {
        this.code = code;
        this.redirect_uri = redirect_uri;
        this.client_id = client_id;
        this.client_secret = client_secret;
    }
}
