package com.fenvolia.retrofit.auth.oauth2explicit.refresh;

import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenResult;

/**
 * The answer to the authorization-code exchange: an access token and the refresh token.
 */
public class RefreshTokenResult extends AccessTokenResult {
    private String refresh_token;

    public String getRefresh_token() {
        return refresh_token;
    }
}
