package com.fenvolia.trial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import actions.GenericAction;

/** Run when the privacy policy is refused: the user was signed out, so the trial's account is gone. */
public final class ActionDeniedTrial extends GenericAction {
    @Override
    public void execute(Context context) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, "Not agreed to the privacy policy: signed out, the trial can't use your account.", Toast.LENGTH_LONG).show());
    }
}
