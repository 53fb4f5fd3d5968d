/*
 * Holds the state of one OAuth2 authorization as it fills in: first the redirect's service, code
 * and state, then the token results.
 */
package com.fenvolia.retrofit.auth.oauth2explicit;

import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenResult;
import com.fenvolia.retrofit.auth.oauth2explicit.refresh.RefreshTokenResult;

/**
 * What one authorization gathers: the redirect's service, code and state, then the tokens.
 */
public class AuthDetails {
    private String service;
    private String code;
    private String state;
    /**
     * The result of exchanging the code, which also carries a refresh token.
     */
    private RefreshTokenResult refreshTokenResult;
    private AccessTokenResult accessTokenResult;

    public static AuthDetails getNew() {
        return new AuthDetails();
    }

    public String getService() {
        return service;
    }

    /**
     * The three redirect setters return this so they can chain off getNew; the token setters
     * return nothing.
     */
    public AuthDetails setService(String service) {
        this.service = service;
        return this;
    }

    public String getCode() {
        return code;
    }

    public AuthDetails setCode(String code) {
        this.code = code;
        return this;
    }

    public String getState() {
        return state;
    }

    public AuthDetails setState(String state) {
        this.state = state;
        return this;
    }

    public RefreshTokenResult getRefreshTokenResult() {
        return refreshTokenResult;
    }

    public void setRefreshTokenResult(RefreshTokenResult refreshTokenResult) {
        this.refreshTokenResult = refreshTokenResult;
    }

    public AccessTokenResult getAccessTokenResult() {
        return accessTokenResult;
    }

    public void setAccessTokenResult(AccessTokenResult accessTokenResult) {
        this.accessTokenResult = accessTokenResult;
    }
}
