/*
 * Runs the app's home screen, where image buttons open the magnifier, microscope, night-vision,
 * saved-work and information screens. On each resume it loads an AdMob native ad and an
 * interstitial, but only when stored FastSave flags allow it. The saved-work, information and back
 * actions share one path: each sets the click field, may show the interstitial, and then
 * BackScreen reads click to pick the destination, either at once or after the ad closes. The
 * native ad is released in onPause and onDestroy and reloaded by the next onResume.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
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
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralClass;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

public class HomeActivity extends AppCompatActivity {

    Typeface font_type;
    Animation objAnimation;
    ImageView microscope, magnifier, nightvision, mywork, info;
    RelativeLayout rel_native_ad;

    /**
     * Holds whichever HomeActivity instance was created last; onDestroy clears it only if it still
     * points at the instance being destroyed.
     */
    public static Activity home_activity;
    /**
     * Kept after population so onPause and onDestroy can call destroy on it.
     */
    NativeAd ad_mob_native_ad;
    /**
     * Null until a load succeeds, and set back to null when the ad fails to load, is shown, or
     * fails to show, so one loaded ad is displayed at most once.
     */
    InterstitialAd ad_mob_interstitial;
    /**
     * Destination code read by BackScreen: 0 finishes this activity, 1 opens FolderActivity and 2
     * opens InformationSelectionActivity.
     */
    int click;
    AdRequest native_ad_request, interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught, for example from a missing animation or
        // layout; any other exception thrown during setup still propagates.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);
            // Static reference that lets other classes reach this instance; onDestroy clears it.
            home_activity = HomeActivity.this;

            magnifier = findViewById(R.id.magnifire);
            microscope = findViewById(R.id.microsoft);
            nightvision = findViewById(R.id.nightvision);
            mywork = findViewById(R.id.mywork);
            info = findViewById(R.id.info);

            objAnimation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.buttonpush);
            font_type = Typeface.createFromAsset(getAssets(), EUGeneralHelper.roboto_font_path);

            // The information button goes through the interstitial gate only for Play Store users
            // who have not removed ads; in every other case BackScreen runs at once with click 2.
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click = 2;
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                            ShowAdMobInterstitialAd();
                        } else {
                            BackScreen();
                        }
                    } else {
                        BackScreen();
                    }
                }
            });

            // Night vision and the magnifier play the push animation and launch their screens
            // directly, with no ad and no change to click.
            nightvision.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EUGeneralHelper.nightv = true;
                    view.startAnimation(objAnimation);
                    Intent i = new Intent(HomeActivity.this, VisionSelectionActivity.class);
                    startActivity(i);
                }
            });

            // The microscope button starts its screen without the push animation or any ad check.
            microscope.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(HomeActivity.this, MicroScopeSelectionActivity.class);
                    startActivity(i);
                }
            });

            magnifier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(objAnimation);
                    Intent i = new Intent(HomeActivity.this, MagnifySelectionActivity.class);
                    startActivity(i);
                }
            });

            // Same gate as the information button, but click 1 sends the user to FolderActivity
            // once any ad has closed.
            mywork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(objAnimation);

                    click = 1;
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                            ShowAdMobInterstitialAd();
                        } else {
                            BackScreen();
                        }
                    } else {
                        BackScreen();
                    }
                }
            });


        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so both ads are requested again each time the user comes back to
        // this screen, including after an interstitial closes.
        AdMobConsent();
    }

    /**
     * Ads load only when REMOVE_ADS is unset and the device is online; EEA users also need
     * ADS_CONSENT_SET, otherwise the work goes to EUGeneralClass.DoConsentProcess. The other
     * failed checks hide the ad container.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(HomeActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(HomeActivity.this, HomeActivity.this);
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

    /**
     * A final gate: both ads are requested only for Play Store users; anyone else gets the ad
     * container hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobNativeAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // The container is looked up again on each call; this is the only place rel_native_ad gets
        // assigned.
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(HomeActivity.this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // When a native ad arrives, it inflates a fresh ad view, fills it, and swaps it
                // into the frame.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                PopulateAdMobNativeAdView(unifiedNativeAd, adView);
                // Clearing the frame first means a reload on a later resume replaces the old ad
                // view rather than stacking a second one under it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });
        // Video creatives in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed load is only logged; the container stays as it was and nothing retries
                // until the next resume.
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        // In the AdMob adapter extras, "npa" set to "1" asks for non-personalized ads; the bundle
        // is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    private void PopulateAdMobNativeAdView(NativeAd adMobNativeAdView, NativeAdView adView) {
        ad_mob_native_ad = adMobNativeAdView;
        View adAppIconView = adView.findViewById(R.id.ad_app_icon);
        View adHeadlineView = adView.findViewById(R.id.ad_headline);
        View adBodyView = adView.findViewById(R.id.ad_body);
        View adStarsView = adView.findViewById(R.id.ad_stars);
        View adPriceView = adView.findViewById(R.id.ad_price);
        View adStoreView = adView.findViewById(R.id.ad_store);
        View adAdvertiserView = adView.findViewById(R.id.ad_advertiser);
        View adCallToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Registering each asset view with the NativeAdView lets the SDK tie clicks and
        // impressions to those views.
        adView.setIconView(adAppIconView);
        adView.setHeadlineView(adHeadlineView);
        adView.setBodyView(adBodyView);
        adView.setStarRatingView(adStarsView);
        adView.setPriceView(adPriceView);
        adView.setStoreView(adStoreView);
        adView.setAdvertiserView(adAdvertiserView);
        adView.setCallToActionView(adCallToActionView);
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ((TextView) adHeadlineView).setText(adMobNativeAdView.getHeadline());
        ((TextView) adBodyView).setText(adMobNativeAdView.getBody());
        ((Button) adCallToActionView).setText(adMobNativeAdView.getCallToAction());

        // A missing icon collapses its view with GONE, while missing price, store, rating or
        // advertiser use INVISIBLE and keep their space.
        if (adMobNativeAdView.getIcon() == null) {
            adAppIconView.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIconView).setImageDrawable(adMobNativeAdView.getIcon().getDrawable());
            adAppIconView.setVisibility(View.VISIBLE);
        }

        if (adMobNativeAdView.getPrice() == null) {
            adPriceView.setVisibility(View.INVISIBLE);
        } else {
            adPriceView.setVisibility(View.VISIBLE);
            ((TextView) adPriceView).setText(adMobNativeAdView.getPrice());
        }

        if (adMobNativeAdView.getStore() == null) {
            adStoreView.setVisibility(View.INVISIBLE);
        } else {
            adStoreView.setVisibility(View.VISIBLE);
            ((TextView) adStoreView).setText(adMobNativeAdView.getStore());
        }

        if (adMobNativeAdView.getStarRating() == null) {
            adStarsView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStarsView).setRating(adMobNativeAdView.getStarRating().floatValue());
            adStarsView.setVisibility(View.VISIBLE);
        }

        if (adMobNativeAdView.getAdvertiser() == null) {
            adAdvertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiserView).setText(adMobNativeAdView.getAdvertiser());
            adAdvertiserView.setVisibility(View.VISIBLE);
        }
        // These calls come after the null checks, so they decide the final state: body, store and
        // price end up hidden, and stars and advertiser end up shown, whatever fields the ad
        // carries.
        adBodyView.setVisibility(View.GONE);
        adStarsView.setVisibility(View.VISIBLE);
        adAdvertiserView.setVisibility(View.VISIBLE);
        adStoreView.setVisibility(View.GONE);
        adPriceView.setVisibility(View.GONE);
        // Bound last, after every asset view is registered and filled.
        adView.setNativeAd(adMobNativeAdView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops a newer HomeActivity's static reference from being wiped when
        // an older instance is destroyed.
        if (home_activity == this) {
            home_activity = null;
        }
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
        // The destroyed ad leaves the screen with it; onResume loads a new one.
        ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
    }

    /**
     * Builds the request with the same non-personalized rule as the native ad; the loaded ad lands
     * in ad_mob_interstitial asynchronously, so a tap before the load finishes sees null.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad only if one is loaded and the whole app process is at least STARTED, that is,
     * in the foreground; otherwise it goes straight to BackScreen, so navigation never waits on an
     * ad.
     */
    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The callback is attached before show so that BackScreen runs after dismissal or a
            // failed show, which keeps the chosen navigation happening even when the ad does not
            // display.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    ad_mob_interstitial = null;
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field once the ad is shown makes a later tap skip straight to
                    // BackScreen until onResume loads a new interstitial.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(HomeActivity.this);
    }

    @Override
    public void onBackPressed() {
        // 0 makes the follow-up step finish this activity, after the ad when one is shown.
        click = 0;
        // Back uses the same gate as the saved-work and information buttons, so a Play Store user
        // with ads enabled may see an interstitial before the activity finishes.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Any click value other than 0, 1 or 2 matches no case and does nothing.
        switch (click) {
            case 0:
                finish();
                break;
            case 1:
                Intent i = new Intent(HomeActivity.this, FolderActivity.class);
                startActivity(i);
                break;
            case 2:
                Intent j = new Intent(HomeActivity.this, InformationSelectionActivity.class);
                startActivity(j);
                break;
        }
    }

}
