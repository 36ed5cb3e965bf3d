package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing library (billing is a service that is not rebuilt, and the served
 * versions lack Purchase.getSku()). See BillingClient.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
