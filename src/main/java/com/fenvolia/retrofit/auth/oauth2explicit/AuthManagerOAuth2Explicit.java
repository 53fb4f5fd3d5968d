/*
 * Runs the OAuth2 authorization-code flow for one annotated configuration and returns the result
 * as a Single of AuthDetails. authenticate either reuses a cached refresh token or opens the
 * browser at the authorization url and waits, through a static PublishSubject, for
 * ActivityReceiveAuth to announce the redirect. The details then pass through the refresh-token
 * step, which checks code and state and exchanges the code, and then the access-token step, which
 * attaches an access token. The subject is shared by all instances and lives until a redirect is
 * announced.
 */
package com.fenvolia.retrofit.auth.oauth2explicit;

import io.reactivex.Single;

import android.net.Uri;

import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.Util;
import com.fenvolia.retrofit.annotation.AuthorizationOAuth2Explicit;
import com.fenvolia.retrofit.auth.ServiceAuth;
import com.fenvolia.retrofit.auth.oauth2explicit.access.AccessTokenResult;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.subjects.PublishSubject;

public class AuthManagerOAuth2Explicit {
    private AuthorizationOAuth2Explicit authorization;

    public AuthManagerOAuth2Explicit(AuthorizationOAuth2Explicit authorization) {
        this.authorization = authorization;
    }

    /**
     * Reads the configuration from the service interface's AuthorizationOAuth2Explicit annotation
     * and fails with ExceptionAuth when the annotation is absent.
     */
    public AuthManagerOAuth2Explicit(Class<?> serviceClass) {
        AuthorizationOAuth2Explicit annotation = Util.getAnnotation(serviceClass, AuthorizationOAuth2Explicit.class);
        if (annotation == null)
            throw new ExceptionAuth("Service doesn't have authorization configuration");
        this.authorization = annotation;
    }

    /**
     * Channel for a pending interactive login: null while none waits, created lazily by
     * getPublishSubject and cleared by announce.
     */
    private static PublishSubject<AuthDetails> publishSubject;

    public static void announce(AuthDetails authDetails) {
        PublishSubject<AuthDetails> publishSubject = AuthManagerOAuth2Explicit.publishSubject;
        if (publishSubject == null) {
            return;
        }
        // onNext followed by onComplete gives the waiting firstOrError its single item. Clearing
        // the field afterwards makes the next authenticate start with a fresh subject, because a
        // completed subject passes on no further items.
        publishSubject.onNext(authDetails);
        publishSubject.onComplete();
        disposePublishSubject();
    }

    private String buildAuthorizationUrl(String state) {
        Uri.Builder uri = Uri.parse(authorization.AuthUrl()).buildUpon();
        // Scopes are joined with spaces, so read and write become "read write", and
        // appendQueryParameter percent-encodes that space.
        String scopesString = Util.join(authorization.Scopes(), " ");
        uri
                .appendQueryParameter("client_id", authorization.ClientId())
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("redirect_uri", authorization.RedirectUrl())
                .appendQueryParameter("scope", scopesString)
                .appendQueryParameter("state", state)
                .appendQueryParameter("show_dialog", "true");
        return uri.build().toString();
    }

    private static void disposePublishSubject() {
        publishSubject = null;
    }

    private Single<AuthDetails> getAccessTokenFlow(Single<AuthDetails> previous) {
        return previous.flatMap(authDetails ->
                ClientOauth2Explicit.getAccessToken(authorization).flatMap(accessTokenResult -> {
                    // A result that reports a validity error becomes a failure, so the returned
                    // details hold an access token only when it passed this check.
                    String accessTokenError = accessTokenResult.getNotValidError();
                    if (Util.isNotEmpty(accessTokenError))
                        return Single.error(new ExceptionAuth(accessTokenError));
                    authDetails.setAccessTokenResult(accessTokenResult);
                    return Single.just(authDetails);
                }));
    }

    /**
     * Synchronized, so two callers creating the subject at the same moment end up with the same
     * instance.
     */
    private static synchronized PublishSubject<AuthDetails> getPublishSubject() {
        if (publishSubject == null) {
            publishSubject = PublishSubject.create();
        }
        return publishSubject;
    }

    private Single<AuthDetails> getRefreshAndAccessTokenFlow(String state, Single<AuthDetails> preceeding) {
        return getAccessTokenFlow(getRefreshTokenFlow(state, preceeding));
    }


    private Single<AuthDetails> getRefreshTokenFlow(String state, Single<AuthDetails> previous) {
        return previous.flatMap(authDetails -> {
            // Stops the auth service as soon as details arrive, for cached and redirected logins
            // alike.
            ServiceAuth.stop();
            String code = authDetails.getCode();
            // Only a redirect (it names its service) must bring a code; authenticate's own details
            // for a cached refresh token bring none, and getRefeshToken then returns that token.
            if (Util.isEmpty(code) && authDetails.getService() != null) {
                return Single.error(new ExceptionAuth("No code received"));
            }
            String receivedState = authDetails.getState();
            // The state must equal the one generated by this authenticate call, so a redirect that
            // carries no state or another call's state is rejected.
            if (Util.isEmpty(receivedState) || !receivedState.equals(state)) {
                return Single.error(new ExceptionAuth("State is invalid"));
            }

            return ClientOauth2Explicit.getRefeshToken(authorization, code).
                    flatMap(refreshTokenResult -> {
                        String refreshTokenError = refreshTokenResult.getNotValidError();
                        if (Util.isNotEmpty(refreshTokenError))
                            return Single.error(new ExceptionAuth(refreshTokenError));
                        authDetails.setRefreshTokenResult(refreshTokenResult);
                        return Single.just(authDetails);
                    });

        });

    }

    public Single<AuthDetails> authenticate() {
        return authenticate(false);
    }

    public Single<AuthDetails> authenticate(boolean newInstance) {
        //Setup flow to catch everything
        String state = UUID.randomUUID().toString().replace("-", "");
        Single<AuthDetails> previous;
        String refreshToken = ClientOauth2Explicit.getCachedRefreshToken(authorization);
        // A cached refresh token skips the browser unless newInstance forces a new login. The
        // synthetic details carry this call's state, so the state check passes, and no code, so
        // the stored token is reused.
        if (!newInstance && !Util.isEmpty(refreshToken)) {
            previous = Single.just(AuthDetails.getNew().setState(state));
        } else {
            //Set publish subject
            String authorizationUrl = buildAuthorizationUrl(state);
            // Nothing waits until the result is subscribed; without a redirect the flow fails
            // after 2 minutes and stops the auth service.
            previous = getPublishSubject()
                .firstOrError()
                .timeout(2, TimeUnit.MINUTES)
                .doOnError(throwable -> ServiceAuth.stop());
            //Show authorization page and start the auth service
            Util.openUrl(AppContextHolder.get(), authorizationUrl);
            // The browser opens when authenticate is called, not on subscription. The returned
            // Single must be subscribed before the redirect arrives, because a PublishSubject
            // passes on only items emitted after a subscriber joins.
            ServiceAuth.start();
        }
        return getRefreshAndAccessTokenFlow(state, previous);
    }

    /**
     * Returns a cached non-expired token at once. Otherwise it redeems the stored refresh token
     * and fails with ExceptionAuth if none is stored; this path never opens the browser.
     */
    public Single<AccessTokenResult> getAccessToken() {
        AccessTokenResult accessTokenResult = ClientOauth2Explicit.getNonExpiredToken(authorization);
        if (accessTokenResult != null)
            return Single.just(accessTokenResult);
        Single<AuthDetails> preceeding = Single.just(AuthDetails.getNew());
        return getAccessTokenFlow(preceeding).flatMap(authDetails -> Single.just(authDetails.getAccessTokenResult()));
    }

}
