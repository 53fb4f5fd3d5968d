package com.fenvolia.common;

import P0.f_2;
import P0.g_2;
import P0.h_2;

import a3.b_2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import c1.a_2;

import com.google.android.gms.ads.RequestConfiguration;
import com.fenvolia.common8.AndroidVersions;

import java.util.Arrays;
import java.util.List;

import T2.ThreadUtil;
import s3.r_2;
import rewardedads.i_2;

public class BannerAdController {

    private a_2 callback;

    private Activity activity;
    private h_2 bannerAd;

    public BannerAdController(final Activity activity, boolean immediate, boolean fullScreen) {
        // The banner goes into the first child of the activity's content frame.
        final ViewGroup rootView = (ViewGroup) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        loadAd(activity, immediate, fullScreen, rootView);
    }

    static void setCallback(BannerAdController controller, a_2 callback) {
        controller.callback = callback;
    }

    private b_2 loadAsync(Activity activity, boolean immediate, boolean fullScreen, ViewGroup rootView, boolean atStart) {
        // Kept so closeFullscreen can reset the timer and call back later.
        this.activity = activity;
        return ThreadUtil.execute(() -> loadInterstitial(activity, immediate, rootView, atStart, fullScreen));
    }

    private void loadAd(Activity activity, boolean immediate, boolean fullScreen, ViewGroup rootView) {
        loadAsync(activity, immediate, fullScreen, rootView, true);
    }

    private void createBannerAd(Activity activity, String adUnitId, boolean atStart, ViewGroup rootView, f_2 adRequest) {
        bannerAd = new h_2(activity);
        // On API 18 and newer the banner spans the full real display width.
        if (AndroidVersions.isAtLeast(18)) {
            Point dim = getDisplaySize(activity);
            bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dim.x, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        bannerAd.setAdSize(g_2.o);
        bannerAd.setAdUnitId(adUnitId);

        if (atStart) {
            // At index 0 the banner sits above the other content; the constructor always passes
            // true.
            rootView.addView(bannerAd, 0);
        } else {
            rootView.addView(bannerAd);
        }
        bannerAd.b(adRequest);
        bannerAd.setAdListener(new BannerAdListener(this));
    }

    private Point displaySize;

    public Point getDisplaySize(Context context) {
        // Size is cached from the first context and reused afterwards.
        if (displaySize == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealSize(displaySize = new Point());
        }

        return displaySize;
    }

    private r_2 loadInterstitial(Activity activity, boolean immediate, ViewGroup rootView, boolean atStart, boolean fullScreen) {
        if (!(Boolean) z2.h_2.d().b()) {
            return r_2.a;
        }
        String interstitialAdUnitId = activity.getString(StringRes.interstitialAdUnitId);

        // Without immediate or on API below 14, neither banner nor interstitial is loaded.
        if (!immediate || !AndroidVersions.isAtLeast(14)) {
            return r_2.a;
        }
        String bannerAdUnitId = activity.getString(StringRes.bannerAdUnitId);
        List<String> testDeviceIds = Arrays.asList("D39C7904100115E29D57436AB403291A");
        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);

        f_2.a_2 builder = new f_2.a_2();
        i_2.a(builder);
        f_2 adRequest = builder.g();

        // A banner needs a non-empty unit id and a root view. The view is added on the UI thread.
        if (bannerAdUnitId != null && !"".equals(bannerAdUnitId) && rootView != null) {

            new UiThreadRunner().run(() -> {
                createBannerAd(activity, bannerAdUnitId, atStart, rootView, adRequest);
            });

        }

        // An interstitial needs fullScreen and a non-empty unit id.
        if (!fullScreen || interstitialAdUnitId == null || "".equals(interstitialAdUnitId))
            return r_2.a;
        // The first run stores now, so no interstitial shows within 1800 seconds of first launch.
        if (!SharedPrefsHelper.contains2(activity, "fullscreenadsyeah")) {
            SharedPrefsHelper.setTimeToNow(activity, "fullscreenadsyeah");
        }
        // 1800 seconds is 30 minutes. No reset here; closeFullscreen restarts the window.
        if (!SharedPrefsHelper.checkSecondsElapsed(activity, "fullscreenadsyeah", 1800, false, false)) {
            return r_2.a;
        }
        new UiThreadRunner().run(new InterstitialAdLoader(this, activity, interstitialAdUnitId, adRequest));
        return r_2.a;
    }

    public void closeFullscreen() {
        if (callback == null) {
            return;
        }
        // Closing restarts the 30-minute window before the callback runs.
        SharedPrefsHelper.setTimeToNow(activity, "fullscreenadsyeah");
        callback.e(activity);
    }

    public void hideBanner() {
        // Hiding also pauses the banner.
        pauseAd();
        if (bannerAd == null) {
            return;
        }
        bannerAd.setVisibility(View.GONE);
    }

    public void pauseAd() {
        if (bannerAd == null) {
            return;
        }
        bannerAd.c();
    }

    public void resumeAd() {
        if (bannerAd == null) {
            return;
        }
        bannerAd.d();
    }
}
