/*
 * Keeps privacy-policy consent in two boolean preferences and drives it. A dialog loop records the
 * answer, and a persistent notification prompts users who have not answered yet.
 * appShouldBeBlockedByGDPR combines consent with a fixed cutoff time. The file also builds Google
 * sign-in options from ArgsGoogleAuth and signs out, optionally revoking access, and treats "no
 * one signed in" as a successful sign-out.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult

import actions.GenericAction
import threads.ThreadUtil
import com.google.android.gms.tasks.Task
import io.reactivex.Single
import android.app.Activity
import android.content.Context
import androidx.core.app.NotificationCompat
import com.fenvolia.common.AppContextHolder
import com.fenvolia.common.BooleanPrefDelegate
import com.fenvolia.common.Util
import com.fenvolia.common.getApplicationLabel
import com.fenvolia.common.toSingle
import com.fenvolia.common.tasker.ActionFireResult
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.reactive.rx.util.DialogRx
import com.fenvolia.retrofit.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import java.util.Date

private const val SCOPE_EMAIL = "https://www.googleapis.com/auth/userinfo.email"
/**
 * Set true by either Agree or Don't Agree; once true, the prompt notification is no longer posted.
 */
var answeredToPrivacyPolicy by BooleanPrefDelegate(key = "answeredToPrivacyPolicy")
/**
 * True only after Agree; each Don't Agree or Read Policy round writes false.
 */
var agreedToPrivacyPolicy by BooleanPrefDelegate(key = "agreedToPrivacyPolicyyyyyyyy")

fun agreeToPrivacyPolicy(activity: Activity)
        : Single<Boolean> = ThreadUtil.getSingle {
    var answer = false
    // Only Agree and Don't Agree return; any other choice opens the policy and shows the dialog
    // again.
    while (!answer) {
        // Removes the prompt notification before each dialog, since the user is now answering it.
        NotificationInfo.cancelNotification(activity,notificationId)
        val answerThree = DialogRx.showThreeChoices(
            activity,
            "Privacy Policy",
            "Because of GDPR regulations you need to agree with this app's privacy policy to sign in.\n\nIf you don't agree you'll be signed out.",
            "Agree",
            "Don't Agree",
            "Read Policy"
        ).blockingGet()
        answer = answerThree == DialogRx.ThreeChoices.one
        agreedToPrivacyPolicy = answer
        if (answer) {
            answeredToPrivacyPolicy = true
            return@getSingle true
        }
        if (answerThree == DialogRx.ThreeChoices.two) {
            answeredToPrivacyPolicy = true
            return@getSingle false
        }
        // Uses the app's own policy URL when it has one, else builds one from the package name
        // with the "com.fenvolia." prefix removed.
        val policy = AppContextHolder.getApp().getPrivacyPolicyUrl()?:"https://policies.example/${activity.packageName.replace("com.fenvolia.","")}/privacy-policy"
        Util.openUrl(activity,policy)
    }
    true
}
private const val notificationId = "privacypolicyagree"
@JvmOverloads
fun <TDenied: GenericAction, TAgree: ActionAgreeToPolicy<TDenied>>createNotificationIfNotAgreedToPrivacyPolicy(context: Context, actionAgreeToPolicy: TAgree, conditionsToShow: () -> Boolean = {true}): Boolean {
    // Returns true at once when already answered; otherwise it schedules the notification and
    // returns false without waiting for it.
    if (answeredToPrivacyPolicy) return true
    ThreadUtil.execute {
        // The caller's condition is checked inside the executed block, after the decision to
        // return false, so it only decides whether the notification appears.
        if (!conditionsToShow()) return@execute
        NotificationInfo(context).apply {
            setId(notificationId)
            setTitle("Agree to Privacy Policy")
            // Before the cutoff the text adds a deadline; after it the inserted string is empty.
            setText("Because of GDPR regulations you need to agree to ${context.getApplicationLabel()}'s privacy policy ${if(isInGDPRDate()) "" else "by May 25th"} to continue signed in. Click here.")
            setPriority(NotificationCompat.PRIORITY_MAX)
            setStatusBarIcon(R.drawable.eye)
            setPersistent(true)
            setDefaultSound()
            setAction(actionAgreeToPolicy)
            // Dismissing the notification runs ActionAutomaticAgree instead of leaving the prompt
            // unanswered.
            setActionDelete(ActionAutomaticAgree())
            notifyAutomaticType()
        }
    }
    return false
}

/**
 * True only when the user has not chosen Agree and the cutoff has passed; before the cutoff
 * nothing is blocked.
 */
val appShouldBeBlockedByGDPR: Boolean get() =!agreedToPrivacyPolicy && isInGDPRDate()

/**
 * Carries the server client ID and scopes across; requestServerAuthCode keeps its default of
 * false.
 */
fun ArgsGoogleAuth.getSignInOptions(account: String) =
    ArgsSignIn(
        clientId = serverClientId,
        extraScopes = scopes.toTypedArray(),
        account = account
    ).signInOptions

private fun handleSignOut(task: Task<Void>): Single<ActionFireResult> =
    task.toSingle().onErrorResumeNext {
        // SIGN_IN_REQUIRED (no one signed in) is treated as a successful sign-out; any other error
        // propagates.
        when {
            it !is ApiException ->
                Single.error(it)
            it.statusCode == GoogleSignInStatusCodes.SIGN_IN_REQUIRED ->
                Single.just(ActionFireResult())
            else ->
                Single.error(it)
        }
    }

fun isInGDPRDate(): Boolean {
    // May 25th 2018, 00:00 UTC
    return Date().time > 1527206400000L
}

/**
 * Signs out first; revokeAccess runs only when sign-out succeeded and the args ask for it, and its
 * result then replaces the sign-out result.
 */
fun RxGoogleAuth.signOut(context:Context, account:String, argsGoogleAuth: ArgsGoogleAuth)
        : Single<ActionFireResult> = ThreadUtil.getSingle {
    val gso = argsGoogleAuth.getSignInOptions(account)

    val client = GoogleSignIn.getClient(context, gso)
    val result = handleSignOut(client.signOut()).blockingGet()
    if (result.success && argsGoogleAuth.isRevokeAccess) {
        handleSignOut(client.revokeAccess()).blockingGet()
    } else result
}
