package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK: why an ad failed.
 */
public class AdError {
}
