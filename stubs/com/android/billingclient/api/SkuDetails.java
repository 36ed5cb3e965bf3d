package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library: a product the store offers. See BillingClient.
 */
public class SkuDetails {

    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
