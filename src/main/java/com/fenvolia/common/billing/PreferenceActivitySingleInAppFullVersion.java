package com.fenvolia.common.billing;

import android.os.Bundle;

import com.fenvolia.common.BannerAdController;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.PreferenceActivitySingle;

import callbacks.Callback;

/**
 * A configuration screen of an app with a lite and a full version: a lite user is asked to get the
 * full version when the screen opens, and sees ads.
 */
public abstract class PreferenceActivitySingleInAppFullVersion<TIntent extends IntentTaskerPlugin> extends PreferenceActivitySingle<TIntent> {

    protected abstract boolean isLite();

    protected boolean isLiteNoTrial() {
        return isLite();
    }

    public void isLiteWithCheck(Callback<Boolean> callback) {
        callback.run(isLite());
    }

    protected boolean offerTrial() {
        return false;
    }

    /**
     * The unlock app bought to get the full version; null when there's none.
     */
    protected abstract String getSeparateFullVersionPackageName();

    public String getFullVersionSentence() {
        return "Get full version now?";
    }

    protected String getPublicKey() {
        return null;
    }

    protected boolean shouldPurchaseThroughAutoApps() {
        return false;
    }

    protected boolean shouldCloseAfterAds() {
        return true;
    }

    protected boolean shouldFinishWithTaskerIntentAfterAds() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BannerAdController(this, isLite(), false);
        isLiteWithCheck(lite -> {
            if (lite) runOnUiThread(() -> Util.showPurchasePrompt(this, getFullVersionSentence(), true, shouldPurchaseThroughAutoApps(), getSeparateFullVersionPackageName()));
        });
    }
}
