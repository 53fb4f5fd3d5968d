/*
 * Loads one full-screen ad each time it is run and passes the loaded ad to the controller through
 * the static setInterstitialAd. The callback overrides only onAdLoaded, so a failed load passes
 * nothing on and leaves the controller as it was.
 */
package com.fenvolia.common;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Loads the full-screen ad and hands it to the controller, which shows it on closeFullscreen. */
class InterstitialAdLoader implements Runnable {
    private final BannerAdController controller;
    private final Activity activity;
    private final String adUnitId;
    private final AdRequest adRequest;

    InterstitialAdLoader(BannerAdController controller, Activity activity, String adUnitId, AdRequest adRequest) {
        this.controller = controller;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
    }

    @Override
    public void run() {
        // The load is asynchronous: run returns at once, and the callback fires later, only on
        // success.
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                BannerAdController.setInterstitialAd(controller, ad);
            }
        });
    }
}
