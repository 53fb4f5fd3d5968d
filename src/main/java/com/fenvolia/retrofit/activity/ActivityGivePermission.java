/*
 * Runs an interactive authorization for a service class and reports the outcome, with no layout of
 * its own. The launching intent names the class in EXTRA_SERVICE_CLASS, and getServiceClass
 * resolves it. onCreate then works on a background task. If the class has an AuthorizationGoogle
 * annotation, it signs in through RxGoogleAuth. If it has an AuthorizationOAuth2Explicit
 * annotation, it authenticates through AuthManagerOAuth2Explicit. When no step leaves an error
 * message, it cancels the NOTIFICATION_ID_PERMISSION_NEEDED notification and shows the granted
 * message; otherwise it shows the error. The activity finishes in every case.
 */
package com.fenvolia.retrofit.activity;

import androidx.lifecycle.viewmodel.CreationExtras;

import resources.Strings;

import threads.ThreadUtil;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.fenvolia.common.Util;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.retrofit.annotation.AuthorizationGoogle;
import com.fenvolia.retrofit.annotation.AuthorizationOAuth2Explicit;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ArgsGoogleAuth;
import com.fenvolia.retrofit.auth.google.startactivityforresult.ExceptionSignInGoogle;
import com.fenvolia.retrofit.auth.google.startactivityforresult.RxGoogleAuth;
import com.fenvolia.retrofit.auth.oauth2explicit.AuthDetails;
import com.fenvolia.retrofit.auth.oauth2explicit.AuthManagerOAuth2Explicit;

public class ActivityGivePermission extends AppCompatActivity {
    /**
     * Notification identifier that is cancelled only when authorization ends with no error
     * message.
     */
    public static final String NOTIFICATION_ID_PERMISSION_NEEDED = "NOTIFICATION_ID_PERMISSION_NEEDED";
    /**
     * Intent extra holding the fully qualified name of the service class, resolved with
     * Class.forName.
     */
    public static final String EXTRA_SERVICE_CLASS = "EXTRA_SERVICE_CLASS";

    /**
     * Returns null when the named class cannot be loaded, and onCreate then finishes without
     * trying any authorization.
     */
    public Class getServiceClass() {
        Intent intent = getIntent();
        String serviceString = intent.getStringExtra(EXTRA_SERVICE_CLASS);
        Class<?> serviceClass;
        try {
            serviceClass = Class.forName(serviceString);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return serviceClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sign-in and authentication calls wait with blockingGet, so they run through
        // ThreadUtil.execute rather than directly in onCreate.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Class serviceClass = getServiceClass();
                if (serviceClass == null) {
                    finish();
                    return;
                }
                // Stays null unless a step fails. If both annotations are present and both steps
                // fail, the OAuth2 message replaces the Google one. A Google error survives when
                // only the OAuth2 step succeeds.
                String errorMessage = null;
                AuthorizationGoogle authorizationApiGoogle = Util.getAnnotation(serviceClass, AuthorizationGoogle.class);
                if (authorizationApiGoogle != null) {
                    RxGoogleAuth rxGoogleAuth = new RxGoogleAuth(ActivityGivePermission.this);
                    try {
                        // Requests the annotation's scopes with revoke access and sign-out set,
                        // and waits for the result. A result that is not a success but raises no
                        // exception supplies its status message as the error.
                        GoogleSignInResult signInResult = rxGoogleAuth.signIn(new ArgsGoogleAuth(serviceClass).setScopes(authorizationApiGoogle.Scopes()).setRevokeAccess(true).setSignOut(true)).blockingGet();
                        if (!signInResult.isSuccess())
                            errorMessage = signInResult.getStatus().getStatusMessage();
                    } catch (ExceptionSignInGoogle exceptionSignInGoogle) {
                        // A sign-in that fails by throwing reports the exception's readable
                        // message instead.
                        errorMessage = exceptionSignInGoogle.getErrorMessage();
                    }
                }
                AuthorizationOAuth2Explicit annotationAuth = Util.getAnnotation(serviceClass, AuthorizationOAuth2Explicit.class);
                if (annotationAuth != null) {
                    AuthManagerOAuth2Explicit authManagerOAuth2Explicit = new AuthManagerOAuth2Explicit(annotationAuth);
                    AuthDetails authDetails = authManagerOAuth2Explicit.authenticate(true).blockingGet();
                    // The grant counts only if a refresh-token result came back and its token is
                    // non-empty.
                    if (authDetails.getRefreshTokenResult() == null || Util.isEmpty(authDetails.getRefreshTokenResult().getRefresh_token()))
                        errorMessage = getString(Strings.permissionNotGranted);
                }
                // Both a null and an empty message count as success here.
                if (Util.isEmpty(errorMessage)) {
                    NotificationInfo.cancelNotification(getApplicationContext(), NOTIFICATION_ID_PERMISSION_NEEDED);
                    Util.showMessage(getApplicationContext(), getString(Strings.permissionGranted));
                } else {
                    Util.showMessage(getApplicationContext(), errorMessage);
                }
                // Reached on both branches, so the activity never stays open after reporting.
                finish();
            }
        });

    }


    /**
     * View-model factories get empty creation extras instead of the defaults built from this
     * activity.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }


}
