package com.fenvolia.retrofit.auth.oauth2explicit;

import O3.RequestBody;

import X2.Single;

import com.fenvolia.retrofit.annotation.RetrofitFenvolia;
import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenResult;
import com.fenvolia.retrofit.auth.oauth2explicit.refresh.RefreshTokenResult;

import j4.Body;
import j4.POST;
import j4.Url;

/**
 * Both calls take a url path and a prebuilt body, so the caller picks the token endpoint and the
 * body encoding, form or JSON.
 */
@RetrofitFenvolia(ServiceName = "OAuth2 Explicit")
public interface APIOauth2Explicit {
    @POST
    Single<AccessTokenResult> getAccessToken(@Url String url, @Body RequestBody accessTokenRequestBody);
    @POST
    Single<RefreshTokenResult> getRefeshToken(@Url String url, @Body RequestBody refreshTokenRequestBody);
}
