package com.google.ads.mediation.admob;

/**
 * Stand-in for the Mobile Ads SDK (ads are a service that is not rebuilt): the key under which an
 * ad request carries AdMob's extras, such as "npa".
 */
public class AdMobAdapter {
}
