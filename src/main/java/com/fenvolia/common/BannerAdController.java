/*
 * Puts a banner ad into an activity and prepares an interstitial ad, but only after the consent
 * check allows ad requests. The constructor takes the first child of the activity's content frame
 * as the container and hands loadInterstitial to ThreadUtil. That method builds one shared
 * AdRequest, posts banner creation to the UI thread, and posts an InterstitialAdLoader once the
 * "fullscreenadsyeah" preference time is more than 1800 seconds old. setInterstitialAd is the only
 * write to interstitialAd in this class; closeFullscreen shows that ad. pauseAd, resumeAd and
 * hideBanner act on the banner only once it exists.
 */
package com.fenvolia.common;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.google.android.gms.ads.RequestConfiguration;
import com.fenvolia.common8.AndroidVersions;

import java.util.Arrays;
import java.util.List;

import threads.ThreadUtil;
import rewardedads.ConsentManager;

public class BannerAdController {

    private InterstitialAd interstitialAd;

    private Activity activity;
    private AdView bannerAd;

    public BannerAdController(final Activity activity, boolean immediate, boolean fullScreen) {
        // Assumes the layout is already set: if the content frame has no child yet, getChildAt(0)
        // is null and loadInterstitial then skips the banner, because it checks rootView.
        final ViewGroup rootView = (ViewGroup) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        loadAd(activity, immediate, fullScreen, rootView);
    }

    /**
     * Static and package-private; until some caller stores an ad here, closeFullscreen does
     * nothing.
     */
    static void setInterstitialAd(BannerAdController controller, InterstitialAd interstitialAd) {
        controller.interstitialAd = interstitialAd;
    }

    /**
     * loadInterstitial waits on the consent result with blockingGet, so it is handed to
     * ThreadUtil.execute; loadAd discards the returned Disposable, so the load cannot be cancelled
     * through this class.
     */
    private Disposable loadAsync(Activity activity, boolean immediate, boolean fullScreen, ViewGroup rootView, boolean atStart) {
        // Kept so closeFullscreen can reset the timer and show the interstitial later.
        this.activity = activity;
        return ThreadUtil.execute(() -> loadInterstitial(activity, immediate, rootView, atStart, fullScreen));
    }

    private void loadAd(Activity activity, boolean immediate, boolean fullScreen, ViewGroup rootView) {
        // On this path atStart is always true, so the banner goes in as the container's first
        // child.
        loadAsync(activity, immediate, fullScreen, rootView, true);
    }

    /**
     * Adds a view to rootView, so it must run on the UI thread; loadInterstitial posts it there.
     * Only on JELLY_BEAN_MR2 and later is the banner width set to the full real display width; the
     * ad size itself is fixed to AdSize.BANNER.
     */
    private void createBannerAd(Activity activity, String adUnitId, boolean atStart, ViewGroup rootView, AdRequest adRequest) {
        bannerAd = new AdView(activity);
        if (AndroidVersions.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            Point dim = getDisplaySize(activity);
            bannerAd.setLayoutParams(new LinearLayout.LayoutParams(dim.x, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(adUnitId);

        if (atStart) {
            rootView.addView(bannerAd, 0);
        } else {
            rootView.addView(bannerAd);
        }
        bannerAd.loadAd(adRequest);
        bannerAd.setAdListener(new BannerAdListener(this));
    }

    private Point displaySize;

    /**
     * The size is cached on the first call, so later calls ignore their context and return the
     * same Point; getRealSize includes system decoration areas such as the bars.
     */
    public Point getDisplaySize(Context context) {
        if (displaySize == null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealSize(displaySize = new Point());
        }

        return displaySize;
    }

    /**
     * blockingGet stops this thread until the consent answer arrives; when ads may not be
     * requested, nothing is created, neither the banner nor the interstitial.
     */
    private void loadInterstitial(Activity activity, boolean immediate, ViewGroup rootView, boolean atStart, boolean fullScreen) {
        if (!ConsentManager.canRequestAds().blockingGet()) {
            return;
        }
        String interstitialAdUnitId = activity.getString(StringRes.interstitialAdUnitId);

        // Without immediate, or below ICE_CREAM_SANDWICH, the method returns before the banner and
        // before the interstitial check.
        if (!immediate || !AndroidVersions.isAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            return;
        }
        String bannerAdUnitId = activity.getString(StringRes.bannerAdUnitId);
        List<String> testDeviceIds = Arrays.asList("D39D2DC96E7C458985A079E0B2F71457");
        // Sets global MobileAds state, so the listed test device applies to every later ad request
        // in the process, not just these.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());

        AdRequest.Builder builder = new AdRequest.Builder();
        // Extras go in before build, so the banner and the interstitial share one AdRequest that
        // carries them.
        ConsentManager.addConsentExtras(builder);
        AdRequest adRequest = builder.build();

        // A missing or empty banner ID skips only the banner; the interstitial path below still
        // runs.
        if (bannerAdUnitId != null && !"".equals(bannerAdUnitId) && rootView != null) {

            new UiThreadRunner().runOnUiThread(() -> {
                createBannerAd(activity, bannerAdUnitId, atStart, rootView, adRequest);
            });

        }

        if (!fullScreen || interstitialAdUnitId == null || "".equals(interstitialAdUnitId))
            return;
        // The first run only seeds the timer, so no interstitial loads until 1800 seconds later:
        // seeded at 10:00:00, the check below first passes after 10:30:00.
        if (!SharedPrefsHelper.contains2(activity, "fullscreenadsyeah")) {
            SharedPrefsHelper.setTimeToNow(activity, "fullscreenadsyeah");
        }
        // Both reset flags are false, so passing does not restart the timer; every launch after
        // the period loads an interstitial until closeFullscreen stores a new time.
        if (!SharedPrefsHelper.checkSecondsElapsed(activity, "fullscreenadsyeah", 1800, false, false)) {
            return;
        }
        new UiThreadRunner().runOnUiThread(new InterstitialAdLoader(this, activity, interstitialAdUnitId, adRequest));
    }

    /**
     * Stays a no-op until setInterstitialAd has stored an ad; after that, each call shows the same
     * stored ad.
     */
    public void closeFullscreen() {
        if (interstitialAd == null) {
            return;
        }
        // Closing restarts the 30-minute window before the interstitial shows.
        SharedPrefsHelper.setTimeToNow(activity, "fullscreenadsyeah");
        interstitialAd.show(activity);
    }

    /**
     * The banner is paused and then set to GONE but stays in rootView; resumeAd only resumes it
     * and does not make it visible again.
     */
    public void hideBanner() {
        pauseAd();
        if (bannerAd == null) {
            return;
        }
        bannerAd.setVisibility(View.GONE);
    }

    /**
     * The null checks cover calls made before the posted UI task has created the banner, and calls
     * when no banner was ever created.
     */
    public void pauseAd() {
        if (bannerAd == null) {
            return;
        }
        bannerAd.pause();
    }

    public void resumeAd() {
        if (bannerAd == null) {
            return;
        }
        bannerAd.resume();
    }
}
