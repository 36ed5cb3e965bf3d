/*
 * Presents four microscope frame choices. A tap stores the frame number 1 to 4 in
 * EUGeneralHelper.frame, then either shows a preloaded interstitial or goes straight on to
 * MicroscopeCameraActivity. A back press takes the same interstitial route but only finishes the
 * screen, and the IsBack flag tells BackScreen which exit to take. Each resume runs the FastSave
 * consent chain, which when allowed loads a native ad into native_ad_layout and preloads an
 * interstitial; pause and destroy release the native ad. BackScreen is the single exit, reached
 * directly, after the interstitial is dismissed, or when it fails to show.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralClass;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

public class MicroScopeSelectionActivity extends AppCompatActivity {

    Typeface font;
    TextView titleTxt;
    ImageView img1,img2,img3,img4;
    Animation objAnimation;
    /**
     * NextPage sets this to false and onBackPressed sets it to true just before any exit path. It
     * is read only in BackScreen, possibly after an interstitial closes, to choose between opening
     * the camera screen and just finishing.
     */
    boolean IsBack;
    RelativeLayout rel_native_ad;
    AdRequest native_ad_request, interstitial_adRequest;
    /**
     * Holds the native ad currently bound to the view, so that pause and destroy can release it.
     */
    NativeAd ad_mob_native_ad;
    /**
     * Holds the preloaded interstitial. It is null before a load succeeds, after a load fails, and
     * once an ad has shown or failed to show; while null, every exit goes straight to BackScreen.
     */
    InterstitialAd ad_mob_interstitial;
    /**
     * Published statically so other code can reach the live instance; onDestroy clears it only
     * when it still points here.
     */
    public static Activity micro_selection_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_microscope_selection);
        micro_selection_activity = MicroScopeSelectionActivity.this;

        font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        titleTxt = findViewById(R.id.title);
        titleTxt.setTypeface(font);

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);

        objAnimation = AnimationUtils.loadAnimation(MicroScopeSelectionActivity.this, R.anim.buttonpush);

        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAnimation(objAnimation);
                // The frame index is written to the shared static before navigating; the
                // thumbnails map to 1 through 4 in order.
                EUGeneralHelper.frame=1;
                NextPage();
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAnimation(objAnimation);
                EUGeneralHelper.frame=2;
                NextPage();
            }
        });
        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAnimation(objAnimation);
                EUGeneralHelper.frame=3;
                NextPage();
            }
        });
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setAnimation(objAnimation);
                EUGeneralHelper.frame=4;
                NextPage();
            }
        });
    }

    /**
     * An interstitial is attempted only when GOOGLE_PLAY_STORE_USER_ONLY is true and REMOVE_ADS is
     * false. Otherwise BackScreen runs at once, and with IsBack false it opens the camera screen.
     */
    public void NextPage()
    {
        IsBack = false;
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
        {
            if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                ShowAdMobInterstitialAd();
            else
                BackScreen();
        }
        else
            BackScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the consent chain on every resume, which also reloads the native ad that onPause
        // released.
        AdMobConsent();
    }

    /**
     * REMOVE_ADS set or no connection hides the ad area. An EEA user without ADS_CONSENT_SET goes
     * to the consent process, and nothing is loaded here. Every other case reaches AdsProcess.
     */
    private void AdMobConsent() {
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            if(EUGeneralClass.isOnline(MicroScopeSelectionActivity.this))
            {
                if(FastSave.getInstance().getBoolean("EEA_USER", false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                        AdsProcess();
                    else
                        EUGeneralClass.DoConsentProcess(this, MicroScopeSelectionActivity.this);
                }
                else
                    AdsProcess();
            }
            else
                HideViews();
        }
        else
            HideViews();
    }
    /**
     * Both loads start together. The native ad appears as soon as it arrives, while the
     * interstitial is only held for the next NextPage or back press.
     */
    private void AdsProcess() {
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
        {
            LoadAdMobNativeAd();
            LoadAdMobInterstitialAd();
        }
        else
            HideViews();
    }

    /**
     * Only the ad_layout container is hidden; the interstitial field is left as it is.
     */
    private void HideViews()
    {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadAdMobNativeAd() {
        // A new AdLoader is built on each call with the native unit id. Its listener inflates
        // layout_native_ad, fills it, and swaps it into native_ad_layout, replacing any earlier ad
        // view.
        AdLoader.Builder ad_mob_builder = new AdLoader.Builder(MicroScopeSelectionActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        ad_mob_builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                PopulateAdMobNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        ad_mob_builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = ad_mob_builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A load failure is only logged, so the frame keeps whatever it holds, which is
                // empty after an onPause.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // "npa" = "1" asks AdMob for non-personalized ads. The extra is attached only when
        // SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            native_ad_request = new AdRequest.Builder().build();

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Each asset view is registered with the NativeAdView so the SDK can tie clicks and
     * impressions to it. The headline, body and call-to-action text are filled unconditionally,
     * and then each optional asset is checked.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd, NativeAdView adView) {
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
        adView.setMediaView(mediaView);

        ((TextView) headlineView).setText(ad_mob_native_ad.getHeadline());
        ((TextView) bodyView).setText(ad_mob_native_ad.getBody());
        ((Button) callToActionView).setText(ad_mob_native_ad.getCallToAction());

        // An icon that is null is set to GONE. A null price, store, rating or advertiser is set to
        // INVISIBLE, keeping its space. Any asset that is present gets its value and is made
        // VISIBLE.
        if (ad_mob_native_ad.getIcon() == null)
            iconView.setVisibility(View.GONE);
        else {
            ((ImageView) iconView).setImageDrawable(ad_mob_native_ad.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        if (ad_mob_native_ad.getPrice() == null)
            priceView.setVisibility(View.INVISIBLE);
        else {
            priceView.setVisibility(View.VISIBLE);
            ((TextView) priceView).setText(ad_mob_native_ad.getPrice());
        }
        if (ad_mob_native_ad.getStore() == null)
            storeView.setVisibility(View.INVISIBLE);
        else {
            storeView.setVisibility(View.VISIBLE);
            ((TextView) storeView).setText(ad_mob_native_ad.getStore());
        }
        if (ad_mob_native_ad.getStarRating() == null)
            starRatingView.setVisibility(View.INVISIBLE);
        else {
            ((RatingBar) starRatingView)
                    .setRating(ad_mob_native_ad.getStarRating().floatValue());
            starRatingView.setVisibility(View.VISIBLE);
        }
        if (ad_mob_native_ad.getAdvertiser() == null)
            advertiserView.setVisibility(View.INVISIBLE);
        else {
            ((TextView) advertiserView).setText(ad_mob_native_ad.getAdvertiser());
            advertiserView.setVisibility(View.VISIBLE);
        }

        // These final calls override the per-asset choices above. Body, store and price always end
        // GONE, and rating and advertiser always end VISIBLE, even when their value was null.
        bodyView.setVisibility(View.GONE);
        starRatingView.setVisibility(View.VISIBLE);
        advertiserView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(ad_mob_native_ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (micro_selection_activity == this)
            micro_selection_activity = null;
        // Releases the native ad's resources when the activity ends.
        if (ad_mob_native_ad != null)
            ad_mob_native_ad.destroy();
    }
    @Override
    protected void onPause() {
        // On each pause, the native ad is released and its frame emptied; the next onResume loads
        // a fresh one through the consent chain.
        super.onPause();
        if (ad_mob_native_ad != null)
            ad_mob_native_ad.destroy();
        ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
    }

    /**
     * The load is asynchronous and its callback stores either the ad or null. A tap before the
     * load completes therefore finds null and navigates without an ad.
     */
    private void LoadAdMobInterstitialAd()
    {
        try
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            else
                interstitial_adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(MicroScopeSelectionActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowAdMobInterstitialAd()
    {
        if (ad_mob_interstitial != null)
        {
            // The ad is shown only while the app process is at least STARTED, meaning it is in the
            // foreground; otherwise navigation goes on without it.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                DisplayInterstitialAd();
            else
                BackScreen();
        }
        else
            BackScreen();
    }

    /**
     * The callback is attached before show, so both dismissal and failure to show lead to
     * BackScreen. Once the ad has shown, the field is cleared, so later exits navigate directly
     * until a later resume preloads another ad.
     */
    private void DisplayInterstitialAd()
    {
        if (ad_mob_interstitial != null)
        {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    ad_mob_interstitial = null;
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(MicroScopeSelectionActivity.this);
    }

    /**
     * With IsBack true, this only finishes. With IsBack false, it starts MicroscopeCameraActivity
     * and then finishes. Example: tapping img3 sets frame to 3 and IsBack to false; after the
     * interstitial is dismissed, the camera screen opens.
     */
    private void BackScreen() {
        if (IsBack) {
            finish();
        } else {
            Intent intent = new Intent(MicroScopeSelectionActivity.this, MicroscopeCameraActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called here, so the screen closes through BackScreen, after any
        // interstitial has been dismissed.
        IsBack = true;
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
        {
            if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
                ShowAdMobInterstitialAd();
            else
                BackScreen();
        }
        else
            BackScreen();
    }
}
