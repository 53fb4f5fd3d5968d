/*
 * Fragment that launches the Google sign-in intent for an ArgsGoogleAuth and turns the returned
 * intent into a GoogleSignInResult. Failures reach onError as ExceptionSignInGoogle, carrying
 * either the result's status or a fixed message. This covers a missing result, a missing account
 * or email, a connection failure, and a non-OK activity result.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenvolia.reactive.rx.startactivityforresult.ActivityStartRequest;
import com.fenvolia.reactive.rx.startactivityforresult.RxStartActivityForResultFragment;

public class RxFragmentGoogleAuth extends RxStartActivityForResultFragment implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    protected String getResultNotOkMessage() {
        return "Couldn't sign in";
    }

    @Override
    protected Intent getIntent(ActivityStartRequest args) {
        // Requests must be ArgsGoogleAuth; any other type fails the cast.
        return getIntent((ArgsGoogleAuth) args);
    }

    protected Intent getIntent(ArgsGoogleAuth args) {
        // Uses the client set through setGoogleApiClient, which getFromAPI does not set.
        return Auth.GoogleSignInApi.getSignInIntent(args.getGoogleApiClient());
    }

    @Override
    protected GoogleSignInResult convertResults(Intent data) throws Exception {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null)
            throw new ExceptionSignInGoogle("No data returned from Google Sign-in");
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            if (account == null)
                throw new ExceptionSignInGoogle("Couldn't get sign in data from Google Sign-in");
            if (account.getEmail() == null)
                throw new ExceptionSignInGoogle("Couldn't get email address from Google Sign-in");
            return result;
        } else {
            throw new ExceptionSignInGoogle(result.getStatus());
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Reports a connection failure through the same error path, using the connection's
        // message.
        onError(new ExceptionSignInGoogle(connectionResult.getErrorMessage()));
    }

    @Override
    protected void handleResultNotOk(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result == null) {
            super.handleResultNotOk(data);
            return;
        }

        onError(new ExceptionSignInGoogle(result.getStatus()));
    }
}
