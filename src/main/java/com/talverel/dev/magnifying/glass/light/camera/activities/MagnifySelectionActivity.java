/*
 * Shows four magnifier overlay thumbnails. A tap decodes the matching drawable into
 * EUGeneralHelper.selectbmp, picking the night-vision variant when EUGeneralHelper.nightv is set.
 * It then asks for the camera permission and, once granted, opens MagnifyCameraActivity and
 * finishes. On every resume, a chain of stored FastSave flags (ad removal, connectivity, EEA
 * consent, store flag) decides whether to load a medium-rectangle banner into the ad container or
 * hide the container.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralClass;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

import java.util.List;

/**
 * Lets the user pick one of four magnifier overlays. The chosen bitmap is handed to the camera
 * screen through EUGeneralHelper.selectbmp.
 */
public class MagnifySelectionActivity extends AppCompatActivity {

    /**
     * Each thumbnail maps to one overlay pair: glassN in normal mode and nvN in night-vision mode.
     */
    ImageView img1,img2,img3,img4;
    /**
     * A single push animation is loaded once in onCreate and shared by all four thumbnails.
     */
    Animation objAnimation;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;
    public static Activity magnify_selection_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only Resources.NotFoundException is caught, and if it is thrown every setup step after
        // the failing one is skipped. The bitmap decoding in the listeners runs later, on tap,
        // outside this try.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_magnify_selection);
            // Published through a static field so code outside this class can reach the current
            // instance; onDestroy clears it.
            magnify_selection_activity = MagnifySelectionActivity.this;

            img1 = findViewById(R.id.img1);
            img2 = findViewById(R.id.img2);
            img3 = findViewById(R.id.img3);
            img4 = findViewById(R.id.img4);

            objAnimation = AnimationUtils.loadAnimation(MagnifySelectionActivity.this, R.anim.buttonpush);

            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(objAnimation);
                    // The night-vision flag is read at tap time rather than in onCreate, so a
                    // change to the static flag made while this screen is open still picks the
                    // matching overlay.
                    if (EUGeneralHelper.nightv) {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.nv1);
                    } else {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.glass1);
                    }
                    // Called only after selectbmp is assigned, so the camera screen sees this
                    // choice.
                    NextPage();
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(objAnimation);
                    if (EUGeneralHelper.nightv) {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.nv2);
                    } else {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.glass2);
                    }
                    NextPage();
                }
            });
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(objAnimation);
                    if (EUGeneralHelper.nightv) {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.nv3);
                    } else {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.glass3);
                    }
                    NextPage();
                }
            });
            img4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(objAnimation);
                    if (EUGeneralHelper.nightv) {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.nv4);
                    } else {
                        EUGeneralHelper.selectbmp = BitmapFactory.decodeResource(getResources(), R.drawable.glass4);
                    }
                    NextPage();
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests CAMERA through TedPermission. Navigation happens only in the granted callback, so a
     * denial leaves the user on this screen with the chosen bitmap already stored.
     */
    public void NextPage() {
        TedPermission.with(MagnifySelectionActivity.this)
                .setPermissions(Manifest.permission.CAMERA)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.e("Permission:", "Permission Granted!");
                        Intent intent = new Intent(MagnifySelectionActivity.this, MagnifyCameraActivity.class);
                        startActivity(intent);
                        // Finishing here takes the selector off the back stack, so backing out of
                        // the camera screen does not land on it again.
                        finish();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Log.e("Permission:", "Permission Denied!");
                    }
                })
                .check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so an ad-removal or consent flag changed while away is
        // applied on return.
        AdMobConsent();
    }

    /**
     * REMOVE_ADS set or no connection hides the ad area. An EEA user whose ADS_CONSENT_SET is
     * still false goes to the consent process, and the container is neither shown nor hidden here.
     * Every other case goes on to AdsProcess. Example: online, EEA_USER true, ADS_CONSENT_SET
     * false leads only to DoConsentProcess.
     */
    private void AdMobConsent() {
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            if(EUGeneralClass.isOnline(MagnifySelectionActivity.this))
            {
                if(FastSave.getInstance().getBoolean("EEA_USER", false))
                {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false))
                        AdsProcess();
                    else
                        EUGeneralClass.DoConsentProcess(this, MagnifySelectionActivity.this);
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
     * A banner is loaded only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the container is
     * hidden.
     */
    private void AdsProcess() {
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false))
            LoadAdMobBannerRectangleAd();
        else
            HideViews();
    }

    /**
     * The container is looked up on each call because this can run before any banner load has set
     * the field.
     */
    private void HideViews()
    {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerRectangleAd()
    {
        Bundle extras = new Bundle();
        // "npa" = "1" is the AdMob network extra asking for non-personalized ads. The bundle is
        // always built but attached only when SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            banner_adRequest = new AdRequest.Builder().build();

        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        // A fresh AdView is made on each call, and its size and unit id are set before loadAd.
        AdView ad_mob_rectangle_ad = new AdView(MagnifySelectionActivity.this);
        ad_mob_rectangle_ad.setAdSize(AdSize.MEDIUM_RECTANGLE);
        ad_mob_rectangle_ad.setAdUnitId(EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
        ad_mob_rectangle_ad.loadAd(banner_adRequest);
        // Each resume loads a new banner, which replaces the one before.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(ad_mob_rectangle_ad);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only if it still points at this instance, so destroying an older
        // instance cannot wipe a newer one that has already registered itself.
        if (magnify_selection_activity == this) {
            magnify_selection_activity = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
    }
}
