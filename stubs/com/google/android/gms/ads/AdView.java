package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads (not served here): a plain grey banner reading "Ad" once a request
 * for a unit id was loaded.
 */
public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adSize == null) {
            if (listener != null) listener.onAdFailedToLoad("no ad unit id or size");
            return;
        }
        setText("Ad");
        if (listener != null) listener.onAdLoaded();
    }

    /** A plain banner has nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }
}
