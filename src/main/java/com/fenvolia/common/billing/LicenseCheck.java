package com.fenvolia.common.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** Asks Play Billing, off the calling thread, whether one of the given products is owned. */
public class LicenseCheck {
    public static Single<Boolean> create(Context context, String... productIds) {
        return Single.fromCallable(() -> {
            BillingClient billing = new BillingClient();
            for (String productId : productIds) {
                if (billing.isPurchased(productId)) return true;
            }
            return false;
        }).subscribeOn(Schedulers.io());
    }

    /** Runs the store's purchase flow for the product; true when it is owned afterwards. */
    public static Single<Boolean> purchase(Context context, String productId) {
        return Single.fromCallable(() -> {
            BillingClient billing = new BillingClient();
            return billing.launchPurchaseFlow(productId) && billing.isPurchased(productId);
        }).subscribeOn(Schedulers.io());
    }
}
