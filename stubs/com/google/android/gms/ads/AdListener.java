package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (not served here): banner events. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(String error) {
    }
}
