package rewardedads;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.common.AppContextHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;

import io.reactivex.Single;

/** The user's consent to ads: whether ads may be requested, and how. */
public class ConsentManager {
    /** True when ads may be requested; sets up Mobile Ads first. */
    public static Single<Boolean> canRequestAds() {
        return Single.fromCallable(() -> {
            Context context = AppContextHolder.getContext();
            MobileAds.initialize(context);
            return ConsentInformation.getInstance(context).canRequestAds();
        });
    }

    /** Without consent to personalised ads, asks for non-personalised ones. */
    public static void addConsentExtras(AdRequest.Builder builder) {
        if (ConsentInformation.getInstance(AppContextHolder.getContext()).getConsentStatus() != ConsentInformation.REQUIRED) return;
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        builder.addNetworkExtras(extras);
    }
}
