/*
 * Holds Google sign-in settings and turns them into GoogleSignInOptions, with email always
 * requested.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

class ArgsSignIn @JvmOverloads constructor(
    val name: String? = null,
    val clientId: String? = null,
    val requestServerAuthCode: Boolean = false,
    val extraScopes: Array<String> = arrayOf(
        "https://www.googleapis.com/auth/userinfo.email"
    ),
    val account: String? = null,
    var handleErrors: Boolean = false) {

    /**
     * Built again on every read, so it always reflects the current fields.
     */
    val signInOptions: GoogleSignInOptions
        get() {
            val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            // The ID token, and the server auth code when asked, are requested only with a
            // non-empty client ID; the true flag forces a code that yields a refresh token.
            if (!clientId.isNullOrEmpty()) {
                builder.requestIdToken(clientId)
                if (requestServerAuthCode) {
                    builder.requestServerAuthCode(clientId, true)
                }
            }
            // requestScopes takes one Scope plus varargs, so the first entry is split off; for
            // example three scopes give the first plus a two-element array. An empty array skips
            // the call.
            if (extraScopes.isNotEmpty()) {
                builder.requestScopes(
                    Scope(extraScopes.first()),
                    *extraScopes.drop(1).map { Scope(it) }.toTypedArray()
                )
            }
            if (!account.isNullOrEmpty()) {
                builder.setAccountName(account)
            }
            return builder.build()
        }
}
