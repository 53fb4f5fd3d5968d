package com.android.billingclient.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play Billing (not served here). The store knows of no purchase: every product
 * answers unpaid and a purchase flow ends unpaid. Only a test's own call to setPurchased records one.
 */
public final class BillingClient {
    private static final Set<String> purchased = new HashSet<>();

    public boolean isPurchased(String productId) {
        synchronized (purchased) {
            return purchased.contains(productId);
        }
    }

    /** The purchase flow: there is no store here, so nothing is bought. */
    public boolean launchPurchaseFlow(String productId) {
        return false;
    }

    /** For tests only. */
    public static void setPurchased(String productId, boolean paid) {
        synchronized (purchased) {
            if (paid) purchased.add(productId);
            else purchased.remove(productId);
        }
    }
}
