package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK: hears when a full-screen ad shows and when it is closed.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
