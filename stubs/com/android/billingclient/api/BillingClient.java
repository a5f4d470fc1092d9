// Stand-in for the Google Play Billing library, which no registry serves. It answers unpaid: no
// purchase comes back, unless a test has set the one that the next purchase flow returns.
package com.android.billingclient.api;

import android.app.Activity;

public final class BillingClient {
    private static Purchase testPurchase;

    /** For tests only: the purchase that the next purchase flow returns. */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /** Runs Google Play's purchase flow for a product: the purchase made, or null when unpaid. */
    public static Purchase launchBillingFlow(Activity activity, String productId) {
        Purchase purchase = testPurchase;
        testPurchase = null;
        return purchase;
    }
}
