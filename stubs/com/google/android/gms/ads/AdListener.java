package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK: hears how an ad load went.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
