/*
 * Pairs the body of the authorization-code exchange with its Basic authorization header.
 */
package com.fenvolia.retrofit.auth.oauth2explicit.refresh;

public class RefreshTokenRefreshInfo {
    private RefreshTokenRequestBody refreshTokenRequestBody;
    private RefreshTokenRequestHeaders refreshTokenRequestHeaders;

    public RefreshTokenRequestBody getRefreshTokenRequestBody() {
        return refreshTokenRequestBody;
    }

    /**
     * Each setter returns this, so both can be set in one expression.
     */
    public RefreshTokenRefreshInfo setRefreshTokenRequestBody(RefreshTokenRequestBody refreshTokenRequestBody) {
        this.refreshTokenRequestBody = refreshTokenRequestBody;
        return this;
    }

    public RefreshTokenRefreshInfo setRefreshTokenRequestHeaders(RefreshTokenRequestHeaders refreshTokenRequestHeaders) {
        this.refreshTokenRequestHeaders = refreshTokenRequestHeaders;
        return this;
    }
}
