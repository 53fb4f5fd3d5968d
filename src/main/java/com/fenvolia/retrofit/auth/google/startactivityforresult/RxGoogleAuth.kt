package com.fenvolia.retrofit.auth.google.startactivityforresult

import android.app.Activity
import com.fenvolia.common.tasker.ActionFireResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import io.reactivex.Single

/** Google sign-in for an API (its ArgsGoogleAuth) from an activity. */
class RxGoogleAuth(private val activity: Activity) {
    /** Signs the current account out of the API; without one (or without API args) there is nothing to do. */
    fun signOut(argsGoogleAuth: ArgsGoogleAuth?): Single<ActionFireResult> {
        val account = GoogleSignIn.getLastSignedInAccount(activity)?.email
        if (argsGoogleAuth == null || account == null) return Single.just(ActionFireResult())
        return signOut(activity, account, argsGoogleAuth)
    }
}
