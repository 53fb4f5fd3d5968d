/*
 * When executed, records through RxGoogleAuthUtilKt that the privacy policy was agreed to; the
 * context is not used.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult;

import actions.GenericAction;

import android.content.Context;

@SuppressWarnings("WeakerAccess")
public final class ActionAutomaticAgree extends GenericAction {
    @Override
    public void execute(Context context) {
        RxGoogleAuthUtilKt.setAgreedToPrivacyPolicy(true);
    }
}
