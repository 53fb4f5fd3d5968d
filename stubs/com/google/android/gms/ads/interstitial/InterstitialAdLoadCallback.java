package com.google.android.gms.ads.interstitial;

/** Stand-in for Google Mobile Ads (not served here): the outcome of loading a full-screen ad. */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }

    public void onAdFailedToLoad(String error) {
    }
}
