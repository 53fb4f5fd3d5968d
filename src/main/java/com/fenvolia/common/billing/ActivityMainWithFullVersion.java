/*
 * Drives an app's main screen around its lite status. onCreate sets the layout and builds the ad
 * controller, and each onResume asks isLite again to label the version, resume or hide the banner
 * and rebuild the menu. The menu's full-version item hands off to Util.showPurchasePrompt.
 */
package com.fenvolia.common.billing;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolia.common.BannerAdController;
import com.fenvolia.common.R;

/**
 * An app's main screen: it tells whether the app runs as the lite or the full version, shows ads
 * to lite users and offers the full version from its menu.
 */
public abstract class ActivityMainWithFullVersion extends AppCompatActivity {
    /**
     * Built in onCreate, so it exists before the first onResume or onPause uses it.
     */
    private BannerAdController ads;

    public abstract int getLayoutResId();

    public abstract boolean isLite();

    /** The separate full-version app, when there is one. */
    public abstract String getFullVersionPackage();

    public abstract String getPublicKey();

    public abstract boolean hasTrial();

    public abstract boolean hasInAppFull();

    public abstract boolean hasSeperateFullVersion();

    public String getFullVersionSentence() {
        return "Get the full version of " + getString(R.string.app_name) + "? It removes the lite limits and the ads.";
    }

    public boolean shouldPurchaseThroughAutoApps() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ads = new BannerAdController(this, isLite(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume rather than once, because a purchase made while the screen was
        // away can turn the app full.
        boolean lite = isLite();
        ((TextView) findViewById(R.id.textViewFullVersion)).setText(lite ? R.string.lite_version : R.string.full_version);
        if (lite) ads.resumeAd();
        else ads.hideBanner();
        // Makes onPrepareOptionsMenu run again, so the full-version item follows the status just
        // read.
        invalidateOptionsMenu();
    }

    @Override
    protected void onPause() {
        ads.pauseAd();
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem fullVersion = menu.findItem(R.id.menu_full_version);
        // For example, a lite app with only a separate full-version app shows the item, while a
        // full app hides it whatever it offers.
        if (fullVersion != null) fullVersion.setVisible(isLite() && (hasInAppFull() || hasSeperateFullVersion() || shouldPurchaseThroughAutoApps()));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_full_version) return super.onOptionsItemSelected(item);
        // The package is passed only when a separate app exists; with null, Util.purchase falls
        // through to doing nothing if neither AutoApps nor the in-app purchase applies.
        Util.showPurchasePrompt(this, getFullVersionSentence(), hasInAppFull(), shouldPurchaseThroughAutoApps(), hasSeperateFullVersion() ? getFullVersionPackage() : null);
        return true;
    }
}
