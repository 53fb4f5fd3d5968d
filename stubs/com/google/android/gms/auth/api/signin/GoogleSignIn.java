package com.google.android.gms.auth.api.signin;

import android.content.Context;

/** Stand-in for Google sign-in (not served here): there is no Google account on this machine, so no one is signed in. */
public final class GoogleSignIn {
    static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
