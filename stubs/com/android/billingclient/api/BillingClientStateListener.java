package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing library (billing is a service that is not rebuilt, and the served
 * versions lack Purchase.getSku()). See BillingClient.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
