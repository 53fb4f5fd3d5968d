package com.fenvolia.retrofit.auth.oauth2explicit.access;

/**
 * A token endpoint's answer. expires_on is stamped when the result is stored.
 */
public class AccessTokenResult {
    private String access_token;
    private String token_type;
    private long expires_in;
    private long expires_on;
    private String error;
    private String error_description;

    public String getAccess_token() {
        return access_token;
    }

    /**
     * The endpoint's error, or null when the answer holds an access token.
     */
    public String getNotValidError() {
        if (error != null && !error.isEmpty())
            return error_description == null ? error : error + ": " + error_description;
        if (access_token == null || access_token.isEmpty()) return "No access token received";
        return null;
    }

    public void setExpires_on() {
        expires_on = System.currentTimeMillis() + expires_in * 1000;
    }

    /**
     * A token without a lifetime never expires.
     */
    public boolean isExpired() {
        return expires_in > 0 && System.currentTimeMillis() >= expires_on;
    }
}
