package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/** Stand-in for Google sign-in (not served here): signing out ends the stand-in's session. */
public final class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return Task.forResult(null);
    }

    /** Like the service: with no one signed in there is nothing to revoke (status 4, sign-in required). */
    public Task<Void> revokeAccess() {
        if (GoogleSignIn.account == null) return Task.forException(new ApiException(4, "Sign in is required."));
        GoogleSignIn.account = null;
        return Task.forResult(null);
    }
}
