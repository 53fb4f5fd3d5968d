/*
 * Declares the two token endpoint calls for Retrofit. Each POSTs a prebuilt body to a url given
 * with the call and emits one parsed result, either an access token or a refresh token, as an
 * RxJava Single.
 */
package com.fenvolia.retrofit.auth.oauth2explicit;

import okhttp3.RequestBody;

import io.reactivex.Single;

import com.fenvolia.retrofit.annotation.RetrofitFenvolia;
import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenResult;
import com.fenvolia.retrofit.auth.oauth2explicit.refresh.RefreshTokenResult;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

@RetrofitFenvolia(ServiceName = "OAuth2 Explicit")
public interface APIOauth2Explicit {
    @POST
    Single<AccessTokenResult> getAccessToken(@Url String url, @Body RequestBody accessTokenRequestBody);
    @POST
    Single<RefreshTokenResult> getRefeshToken(@Url String url, @Body RequestBody refreshTokenRequestBody);
}
