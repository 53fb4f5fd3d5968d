package com.fenvolia.trial

import android.content.Context
import com.fenvolia.retrofit.annotation.AuthorizationGoogle
import com.fenvolia.retrofit.auth.google.startactivityforresult.createNotificationIfNotAgreedToPrivacyPolicy

/** The trial server's API: it knows the user by the Google account's email. */
@AuthorizationGoogle(Scopes = ["https://www.googleapis.com/auth/userinfo.email"])
interface ApiTrial

/** At start: asks once, by notification, to agree to the privacy policy that the trial's sign-in needs. */
fun createNotificationIfNotAgreedToPrivacyPolicyTrial(context: Context) =
    createNotificationIfNotAgreedToPrivacyPolicy(context, ActionAgreeTrial())
