package com.fenvolia.retrofit.auth.google.startactivityforresult

import android.app.Activity
import com.fenvolia.common.tasker.ActionFireResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.Status
import io.reactivex.Single

/** Google sign-in for an API (its ArgsGoogleAuth) from an activity. */
class RxGoogleAuth(private val activity: Activity) {
    /** Signs the current account out of the API; without one (or without API args) there is nothing to do. */
    fun signOut(argsGoogleAuth: ArgsGoogleAuth?): Single<ActionFireResult> {
        val account = GoogleSignIn.getLastSignedInAccount(activity)?.email
        if (argsGoogleAuth == null || account == null) return Single.just(ActionFireResult())
        return signOut(activity, account, argsGoogleAuth)
    }

    /**
     * Signs in for the API, after signing out when its args ask for it: the result holds the
     * account signed in, or the status "sign in required" when there is none.
     */
    fun signIn(argsGoogleAuth: ArgsGoogleAuth): Single<GoogleSignInResult> = Single.fromCallable {
        if (argsGoogleAuth.isSignOut) signOut(argsGoogleAuth).blockingGet()
        val account = GoogleSignIn.getLastSignedInAccount(activity)
        if (account != null) GoogleSignInResult(account, Status(0, null))
        else GoogleSignInResult(null, Status(GoogleSignInStatusCodes.SIGN_IN_REQUIRED, "Sign in is required."))
    }
}
