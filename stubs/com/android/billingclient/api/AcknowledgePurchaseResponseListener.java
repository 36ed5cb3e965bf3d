package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library (billing is a service that is not rebuilt, and the served
 * versions lack Purchase.getSku()). See BillingClient.
 */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
