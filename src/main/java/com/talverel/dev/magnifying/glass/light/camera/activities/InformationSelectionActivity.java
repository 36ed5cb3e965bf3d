/*
 * Shows an information screen with two image tiles, each opening HelpActivity after storing which
 * help page was chosen (1 or 2) in EUGeneralHelper.help. On every resume, stored FastSave flags
 * and connectivity decide whether a native ad is requested or the ad container is hidden. The
 * chain runs AdMobConsent, then AdsProcess, then LoadAdMobNativeAd. When an ad arrives, a fresh
 * template is inflated, PopulateAdMobNativeAdView fills it, and the template replaces the contents
 * of native_ad_layout. onPause and onDestroy destroy the held ad and clear the frame, so each
 * return to the screen requests a new ad.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralClass;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

public class InformationSelectionActivity extends AppCompatActivity {
    /**
     * The two help tiles. Only img1 plays the push animation when tapped; img2 opens help without
     * it.
     */
    ImageView img1, img2;
    public static Activity info_selection_activity;
    Typeface font;
    RelativeLayout rel_native_ad;

    TextView titleTxt;
    Animation objAnimation;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info_selection);
        // Static handle to the running instance so other classes can reach it; it is overwritten
        // by each onCreate and cleared in onDestroy.
        info_selection_activity = this;

        // The bold font is loaded from the app's assets and applied only to the title text.
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        titleTxt = findViewById(R.id.title);
        titleTxt.setTypeface(font);
        titleTxt.setText("Information");

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);

        // One Animation instance is loaded once here and reused for every tap on img1.
        objAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(objAnimation);
                // The page number is written to a shared static field before the activity starts,
                // so whatever reads EUGeneralHelper.help sees 1 for the first tile and 2 for the
                // second.
                EUGeneralHelper.help = 1;
                HelpScreen();
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUGeneralHelper.help = 2;
                HelpScreen();
            }
        });
    }

    private void HelpScreen() {
        Intent intent = new Intent(InformationSelectionActivity.this, HelpActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not just after creation. Returning from HelpActivity
        // re-checks the flags and loads a new ad after onPause cleared the previous one.
        AdMobConsent();
    }

    //region <---------- ADMOB SETUP ---------->

    private void AdMobConsent() {
        // Removed ads or no connection hides the container. An EEA user without stored consent
        // goes to the consent process instead, with no ad this time and the container left as it
        // is. Every other case reaches AdsProcess. Example: REMOVE_ADS false, online, EEA_USER
        // true, ADS_CONSENT_SET false leads to DoConsentProcess.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(InformationSelectionActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(InformationSelectionActivity.this, InformationSelectionActivity.this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // An ad is requested only when GOOGLE_PLAY_STORE_USER_ONLY is true. With its default of
        // false the container is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobNativeAd();
        } else {
            HideViews();
        }
    }
    private void HideViews() {
        // The field is looked up here rather than in onCreate, so it is only assigned once some
        // path hides the ads.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }
    /*----------------------------AdMob Native Ad----------------------------*/
    NativeAd ad_mob_native_ad;

    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(InformationSelectionActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        // Each loaded ad gets a newly inflated template. removeAllViews before addView keeps at
        // most one ad view in the frame.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                PopulateAdMobNativeAdView(unifiedNativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(nativeAdOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failure is only logged. The ad container keeps its visibility and the frame
                // stays as it was.
                Log.e("Unified Native:","Failed to load native ad!");
            }
        }).build();
        Bundle extras = new Bundle();
        // The "npa" extra is attached only when SHOW_NON_PERSONALIZE_ADS is true; otherwise a
        // plain request is built.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Holds the most recent request; it is rebuilt on every load.
     */
    AdRequest native_ad_request;

    /**
     * Registers each asset view with the NativeAdView, fills the text fields, and toggles
     * visibility by whether each asset is null. The fixed visibility block at the end then
     * overrides several of those choices, so the final layout does not depend on every asset.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The reference is kept so that onPause and onDestroy can destroy this ad.
        ad_mob_native_ad = nativeAd;
        View iconView = adView.findViewById(R.id.ad_app_icon);
        View headlineView = adView.findViewById(R.id.ad_headline);
        View bodyView = adView.findViewById(R.id.ad_body);
        View starRatingView = adView.findViewById(R.id.ad_stars);
        View priceView = adView.findViewById(R.id.ad_price);
        View storeView = adView.findViewById(R.id.ad_store);
        View advertiserView = adView.findViewById(R.id.ad_advertiser);
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(iconView);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setStarRatingView(starRatingView);
        adView.setPriceView(priceView);
        adView.setStoreView(storeView);
        adView.setAdvertiserView(advertiserView);
        adView.setCallToActionView(callToActionView);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered so the SDK can render the ad's main image or video in it.
        adView.setMediaView(mediaView);

        ((TextView) headlineView).setText(nativeAd.getHeadline());
        ((TextView) bodyView).setText(nativeAd.getBody());
        ((Button) callToActionView).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            ((ImageView) iconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            storeView.setVisibility(View.INVISIBLE);
        } else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            starRatingView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRatingView).setRating(nativeAd.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiserView).setText(nativeAd.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }
        // These settings win over the null checks above. Body, store and price always end GONE,
        // while the stars and advertiser always end VISIBLE, even when their asset was null and
        // the view was first made INVISIBLE.
        bodyView.setVisibility(View.GONE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        // The ad is attached last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if it still points at this instance, since a newer
        // instance's onCreate may already have replaced it.
        if (info_selection_activity == this) {
            info_selection_activity = null;
        }
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is released and the frame emptied whenever the screen leaves the foreground.
        // onResume requests a new ad on return.
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
        ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
    }

    //endregion

    //region <---------- BACK METHOD ---------->

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // BackScreen only finishes this activity.
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }

    //endregion
}
