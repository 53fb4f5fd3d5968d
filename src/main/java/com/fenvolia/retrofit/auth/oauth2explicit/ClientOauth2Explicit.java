/*
 * Talks to the OAuth2 token endpoint and keeps the results in preferences. One Retrofit client per
 * configuration POSTs bodies built from request objects, encoded as form or JSON according to the
 * configured data type. getRefeshToken exchanges an authorization code and stores the result both
 * as the refresh token and as the access token. getAccessToken serves a non-expired cached access
 * token, or redeems the stored refresh token and caches the new access token. Both caches are
 * keyed by the whole configuration, so equal configurations share tokens and differing ones keep
 * them apart.
 */
package com.fenvolia.retrofit.auth.oauth2explicit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.Single;

import android.net.Uri;

import io.reactivex.functions.Consumer;

import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.Util;
import com.fenvolia.retrofit.Client;
import com.fenvolia.retrofit.ContentDataType;
import com.fenvolia.retrofit.annotation.AuthorizationOAuth2Explicit;
import com.fenvolia.retrofit.args.ClientArgs;
import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenRequestBody;
import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenResult;
import com.fenvolia.retrofit.auth.oauth2explicit.refresh.RefreshTokenRefreshInfo;
import com.fenvolia.retrofit.auth.oauth2explicit.refresh.RefreshTokenRequestBody;
import com.fenvolia.retrofit.auth.oauth2explicit.refresh.RefreshTokenRequestHeaders;
import com.fenvolia.retrofit.auth.oauth2explicit.refresh.RefreshTokenResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientOauth2Explicit extends Client {
    private static class TokenCacheRefresh extends TokenCache<RefreshTokenResult> {
        public TokenCacheRefresh(AuthorizationOAuth2Explicit oAuth2Explicit) {
            super(oAuth2Explicit);
        }

        @Override
        protected Class<RefreshTokenResult> getObjectClass() {
            return RefreshTokenResult.class;
        }
    }

    private static class TokenCacheAccess extends TokenCache<AccessTokenResult> {
        public TokenCacheAccess(AuthorizationOAuth2Explicit oAuth2Explicit) {
            super(oAuth2Explicit);
        }

        @Override
        protected Class<AccessTokenResult> getObjectClass() {
            return AccessTokenResult.class;
        }
    }

    /**
     * Keeps one token result per configuration in preferences through
     * SharedPrefsHelper.PreferenceObject; each subclass only names the class the stored value is
     * read back into.
     */
    private static abstract class TokenCache<T extends AccessTokenResult> extends SharedPrefsHelper.PreferenceObject<T> {
        private AuthorizationOAuth2Explicit oAuth2Explicit;

        public TokenCache(AuthorizationOAuth2Explicit oAuth2Explicit) {
            this.oAuth2Explicit = oAuth2Explicit;
        }

        @Override
        protected String getPrefKeySuffix() {
            // Every configuration value goes into the key, so changing the client id, secret,
            // scopes, urls or data type uses a new key and tokens stored under the old
            // configuration are no longer found. Scopes a and b contribute "a,b".
            return oAuth2Explicit.ClientId()
                    + oAuth2Explicit.ClientSecret()
                    + Util.join(oAuth2Explicit.Scopes(), ",")
                    + oAuth2Explicit.AuthUrl()
                    + oAuth2Explicit.TokenUrl()
                    + oAuth2Explicit.DataType().getDataType();
        }

        public void set(T object) {
            // setExpires_on runs on each result before it is stored.
            object.setExpires_on();
            super.set(object);
        }
    }

    private static AccessTokenRequestBody buildAccessTokenRequestBody(String refreshToken) {
        return new AccessTokenRequestBody(refreshToken);
    }

    private static RefreshTokenRefreshInfo buildRefreshTokenInfo(AuthorizationOAuth2Explicit authorization, String code) {
        String clientId = authorization.ClientId();
        String clientSecret = authorization.ClientSecret();
        return new RefreshTokenRefreshInfo().setRefreshTokenRequestBody(new RefreshTokenRequestBody(code, authorization.RedirectUrl(), clientId, clientSecret))
                .setRefreshTokenRequestHeaders(new RefreshTokenRequestHeaders(clientId, clientSecret));
    }

    /**
     * Built once for each authorization, so each keeps its own token url and Authorization header.
     */
    private static final HashMap<AuthorizationOAuth2Explicit, APIOauth2Explicit> clients = new HashMap<>();

    /**
     * Synchronized because the HashMap is shared. The key is the annotation, and annotations
     * compare by their member values, so equal configurations share one client.
     */
    private static synchronized APIOauth2Explicit get(AuthorizationOAuth2Explicit authorization) {
        APIOauth2Explicit client = clients.get(authorization);
        if (client == null)
            clients.put(authorization, client = Client.getClient(new ClientArgsOauth2Explicit(authorization)));
        return client;
    }

    private static class ClientArgsOauth2Explicit extends ClientArgs<APIOauth2Explicit> {
        private AuthorizationOAuth2Explicit oAuth2Explicit;
        private RefreshTokenRequestHeaders refreshTokenRequestHeaders;

        public ClientArgsOauth2Explicit(AuthorizationOAuth2Explicit oAuth2Explicit) {
            this.oAuth2Explicit = oAuth2Explicit;
            this.refreshTokenRequestHeaders = new RefreshTokenRequestHeaders(oAuth2Explicit.ClientId(), oAuth2Explicit.ClientSecret());
        }

        @Override
        public void addCustomHeaders(HashMap<String, String> customHeaders) {
            super.addCustomHeaders(customHeaders);
            // Each request from this client, for refresh and access tokens alike, carries the
            // Authorization header built from the client id and secret.
            customHeaders.put("Authorization", refreshTokenRequestHeaders.getAuthorization());
        }

        @Override
        public String getBaseUrl() {
            // Retrofit needs a base url ending in a slash. The actual call passes getUrl's
            // absolute path, which resolves against the host: a token url of .../oauth/token gives
            // the base .../oauth/token/ and the call path /oauth/token.
            return oAuth2Explicit.TokenUrl() + "/";
        }

        @Override
        public Class<APIOauth2Explicit> getServiceClass() {
            return APIOauth2Explicit.class;
        }
    }

    public static Single<AccessTokenResult> getAccessToken(AuthorizationOAuth2Explicit oAuth2Explicit) {
        TokenCacheAccess tokenCacheAccess = new TokenCacheAccess(oAuth2Explicit);

        // A cached token that is still valid avoids a network call.
        AccessTokenResult cached = getNonExpiredToken(oAuth2Explicit);
        if (cached != null)
            return Single.just(cached);

        RefreshTokenResult refreshToken = new TokenCacheRefresh(oAuth2Explicit).get();
        // Without a stored refresh token nothing can be redeemed, so the code exchange must have
        // run first.
        if (Util.isNull(refreshToken) || Util.isEmpty(refreshToken.getRefresh_token()))
            return Single.error(new ExceptionAuth("Can't get access token without refresh token"));

        return get(oAuth2Explicit).getAccessToken(
                getUrl(oAuth2Explicit),
                getBody(oAuth2Explicit.DataType(), buildAccessTokenRequestBody(refreshToken.getRefresh_token())))
                .doOnSuccess(new Consumer<AccessTokenResult>() {
                    @Override
                    public void accept(AccessTokenResult accessTokenResult) throws Exception {
                        tokenCacheAccess.set(accessTokenResult);
                    }
                });
    }

    private static RequestBody getBody(ContentDataType dataType, Object object) {
        // The request object is serialized with Gson and then reparsed, so both formats are built
        // from the same top-level keys.
        String bodyJson = GsonHolder.getGson().toJson(object);
        try {
            JSONObject jObject = new JSONObject(bodyJson);
            String data;
            switch (dataType) {
                case form:
                    StringBuilder sb = new StringBuilder();
                    Iterator<String> keys = jObject.keys();
                    // Each top-level key becomes key=value, with the value URL-encoded as UTF-8
                    // and the pairs joined by &; keys are not encoded. For example {"a":"x
                    // y","b":"1"} gives a=x+y&b=1.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        try {
                            String value = jObject.getString(key);
                            if (sb.length() > 0)
                                sb.append("&");
                            sb.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    data = sb.toString();
                    break;
                case json:
                default:
                    data = jObject.toString();
                    break;
            }
            // The media type is the configured data type string, so the Content-Type matches the
            // chosen encoding.
            return RequestBody.create(MediaType.parse(dataType.getDataType()), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the stored refresh token string, or null when no result is stored or its token is
     * empty.
     */
    public static String getCachedRefreshToken(AuthorizationOAuth2Explicit authorization) {
        RefreshTokenResult cached = new TokenCacheRefresh(authorization).get();
        if (cached != null && Util.isNotEmpty(cached.getRefresh_token()))
            return cached.getRefresh_token();
        return null;
    }

    /**
     * Returns null both when nothing is cached and when the cached token has expired.
     */
    public static AccessTokenResult getNonExpiredToken(AuthorizationOAuth2Explicit oAuth2Explicit) {
        TokenCacheAccess tokenCacheAccess = new TokenCacheAccess(oAuth2Explicit);
        AccessTokenResult cachedAccessTokenResult = tokenCacheAccess.get();
        if (cachedAccessTokenResult != null && !cachedAccessTokenResult.isExpired())
            return cachedAccessTokenResult;
        return null;
    }

    /**
     * A code is always exchanged; with no code, the cached result is returned.
     */
    public static Single<RefreshTokenResult> getRefeshToken(final AuthorizationOAuth2Explicit authorization, String code) {
        TokenCacheRefresh tokenCacheRefresh = new TokenCacheRefresh(authorization);

        String refresh_token = getCachedRefreshToken(authorization);
        RefreshTokenResult refreshTokenResult = tokenCacheRefresh.get();
        // Exchanges when a code is given or when no refresh token is stored. With a null code and
        // a stored token, the stored result is returned without a request.
        if (Util.isEmpty(refresh_token) || Util.isNotEmpty(code)) {
            // Only the body of refreshInfo is sent; the Authorization header comes from the
            // client's custom headers.
            RefreshTokenRefreshInfo refreshInfo = buildRefreshTokenInfo(authorization, code);

            return get(authorization).getRefeshToken(
                    getUrl(authorization),
                    getBody(authorization.DataType(), refreshInfo.getRefreshTokenRequestBody())).
                    doOnSuccess(new Consumer<RefreshTokenResult>() {
                        @Override
                        public void accept(RefreshTokenResult tokenResult) throws Exception {
                            tokenCacheRefresh.set(tokenResult);
                            // The refresh result is also stored as the access token, because
                            // RefreshTokenResult extends AccessTokenResult. Each exchange
                            // therefore serves access tokens until it expires.
                            new TokenCacheAccess(authorization).set(tokenResult);
                        }
                    });
        } else
            return Single.just(refreshTokenResult);
    }

    private static String getUrl(AuthorizationOAuth2Explicit authorization) {
        // Only the path is kept, e.g. .../oauth/token yields /oauth/token. The scheme and host
        // come from the client's base url, and any query string is dropped.
        Uri uri = Uri.parse(authorization.TokenUrl());
        return uri.getPath();
    }
}
