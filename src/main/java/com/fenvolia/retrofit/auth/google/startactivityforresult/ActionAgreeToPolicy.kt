/*
 * Asks the user, from a live activity, to agree to the privacy policy when the action runs. If
 * they refuse, it signs the Google account out for the API class named at construction and then
 * runs the optional denial action. Errors are printed and swallowed.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult

import actions.GenericAction
import android.content.Context
import com.fenvolia.reactive.RxRunner

abstract class ActionAgreeToPolicy<TIfDenied : GenericAction> @JvmOverloads constructor(private val apiClassName: String? = null, private val actionIfDenied:TIfDenied? = null) : GenericAction() {
    constructor(apiClass: Class<*>, actionIfDenied:TIfDenied) : this(apiClass.name, actionIfDenied)

    override fun execute(context: Context?) {
        // Without a class name there is nothing to sign out of, so the action does nothing.
        apiClassName ?: return
        RxRunner.runWithActivity { activity ->
            try {
                // The class travels as a name and is resolved here, so a missing class throws and
                // lands in the catch below.
                val apiClass = Class.forName(apiClassName)
                if (!agreeToPrivacyPolicy(activity).blockingGet()) {
                    RxGoogleAuth(activity).signOut(ArgsGoogleAuth.getFromAPI(apiClass)).blockingGet()
                    actionIfDenied?.execute(context)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}
