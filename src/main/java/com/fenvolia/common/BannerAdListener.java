package com.fenvolia.common;

import com.google.android.gms.ads.AdListener;

/** A banner that can't be filled is hidden, so it takes no room. */
class BannerAdListener extends AdListener {
    private final BannerAdController controller;

    BannerAdListener(BannerAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdFailedToLoad(String error) {
        controller.hideBanner();
    }
}
