/*
 * Launch screen that gates entry to the home screen behind runtime permissions, sells a one-time
 * purchase that removes ads, and decides on each resume whether to show a medium-rectangle banner.
 * The purchase result is stored as the REMOVE_ADS flag in FastSave, which AdMobConsent and
 * onBackPressed read later to hide ads and choose the exit screen. Purchases arrive through
 * onPurchasesUpdated and handlePurchase, and both end in HideViews once ownership is confirmed.
 * Entering the app takes one or two permission rounds: TedPermission first, then a plain
 * WRITE_EXTERNAL_STORAGE request whose answer comes back through onRequestPermissionsResult.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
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

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * One loaded animation shared by the start, info and ad-free buttons; each click replays it on
     * the clicked view.
     */
    Animation push_animation;
    ImageView Start;
    /**
     * Rebuilt on every banner load, so it always reflects the current non-personalized setting.
     */
    AdRequest banner_adRequest;
    ImageView img_info;
    RelativeLayout rel_ad_layout;
    ImageView img_ad_free;
    /**
     * Created in onCreate and used by the purchase query, the billing flow and acknowledgement;
     * this activity is its purchases listener.
     */
    private BillingClient mBillingClient;
    boolean hasStoragePermission;
    /**
     * Static handle to the live instance, passed to EUGeneralClass.ExitDialog; onDestroy clears it
     * only if it still points at this instance.
     */
    public static Activity start_activity;
    /**
     * Request code that ties the storage request in HomeScreen to its answer in
     * onRequestPermissionsResult.
     */
    final int READ_WRITE_HOME = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        start_activity = this;
        MyExitView.init(StartActivity.this);

        // On API 24 and above, the hidden StrictMode method is looked up and invoked reflectively
        // with a null receiver because it is static; any failure is printed and startup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        push_animation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);
        Start = findViewById(R.id.start);
        img_info = findViewById(R.id.img_info);
        img_ad_free = findViewById(R.id.img_ad_free);
        //-----------------InApp-------------------
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this).build();
        // Both connection callbacks are empty, so setup success or a later disconnect changes
        // nothing here.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        // Restores the ad-free flag from purchases the billing client already reports, so a
        // reinstall or new launch can still hide ads.
        queryPurchases();
        //-----------------InApp-------------------
        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                HomeScreen();
            }
        });
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                Intent info = new Intent(StartActivity.this, InformationSelectionActivity.class);
                startActivity(info);
            }
        });
        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                ConformPurchaseDialog();
            }
        });
    }

    /**
     * Asks for camera, read-storage and audio together; only when all are granted does the
     * write-storage check run, and denial just logs.
     */
    private void HomeScreen() {
        TedPermission.with(this)
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Log.e("Permission:", "Permission Granted!");
                        hasStoragePermission = ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                        // Write access is requested only when it is missing and
                        // EUGeneralHelper.isSdkHigherThan29() returns false; the flow then resumes
                        // in onRequestPermissionsResult instead of opening the home screen here.
                        if (!hasStoragePermission && !EUGeneralHelper.isSdkHigherThan29()) {
                            ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, READ_WRITE_HOME);
                        } else {
                            // Creates the app's folder under the public Pictures directory before
                            // the home screen opens; mkdirs leaves an existing folder as it is.
                            File fileOfImages = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + "Magnifying Glass Light Camera");
                            fileOfImages.mkdirs();
                            Intent home = new Intent(StartActivity.this, HomeActivity.class);
                            startActivity(home);
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Log.e("Permission:", "Permission Denied!");
                    }
                })
                .check();
    }

    /**
     * Reuses the rate dialog layout and overwrites its header, message and button labels to turn
     * it into a purchase confirmation.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        final Button dialog_conform_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button dialog_conform_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        final TextView dialog_conform_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        final TextView dialog_conform_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        dialog_conform_txt_header.setText("Confirm Your In-App Purchase");
        dialog_conform_txt_message.setText("With purchasing this item all ads from application will be removed.");

        dialog_conform_btn_yes.setText("Purchase");
        dialog_conform_btn_no.setText("Cancel");

        dialog_conform_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception thrown while starting the purchase is printed, and the dialog
                // closes either way.
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        dialog_conform_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Queries details for the single remove-ads product and launches the Play billing flow only
     * for an entry whose SKU matches; the outcome arrives later in onPurchasesUpdated.
     */
    private void InAppPurchase() {
        List<String> skuList = new ArrayList<>();
        skuList.add(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // A null list means there is nothing to buy from, so no flow starts; an
                        // empty list also starts none.
                        if (skuDetailsList == null) {
                            return;
                        }
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(sku)) {
                                BillingFlowParams Flowparams = BillingFlowParams.newBuilder()
                                        .setSkuDetails(skuDetails)
                                        .build();
                                BillingResult responseCode = mBillingClient.launchBillingFlow(StartActivity.this, Flowparams);
                            }
                        }
                    }
                });
    }

    /**
     * Reads the INAPP purchases from the billing client synchronously and sets REMOVE_ADS when any
     * of them has the remove-ads SKU; it never clears the flag, so a stored true survives even
     * when no purchase is listed.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult queryPurchases = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryPurchases != null) {
            List<Purchase> purchases = queryPurchases.getPurchasesList();
            if (purchases == null) {
                return;
            }
            if (!purchases.isEmpty()) {
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equals(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            }
        }
    }

    /**
     * Only three outcomes act: OK with a non-null list hands each purchase to handlePurchase,
     * USER_CANCELED does nothing, and ITEM_ALREADY_OWNED unlocks at once; every other response
     * code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Only PURCHASED items count, so pending ones do nothing here. A new purchase is acknowledged
     * first and unlocks only when the acknowledgement returns OK, with no SKU check on that path.
     * An already acknowledged one unlocks straight away, but only if its SKU is the remove-ads
     * product.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    // Logs the response code and debug message of each acknowledgement, success or
                    // not, as "code::message".
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };
            boolean acknowledged = purchase.isAcknowledged();
            if (!acknowledged) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchase.getSku().equals(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes fall through to the superclass only.
        if (requestCode == READ_WRITE_HOME) {
            // Checks the live permission state rather than grantResults, so the result depends on
            // what the system reports now.
            boolean writeExternalPermission = ContextCompat.checkSelfPermission(StartActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (writeExternalPermission) {  // If permission is granted, create a directory.
                File fileOfImages = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + "Magnifying Glass Light Camera");
                fileOfImages.mkdirs();
                Intent home = new Intent(StartActivity.this, HomeActivity.class);
                startActivity(home);
            } else {
                // Permission denied: ask the user to allow it.
                Toast.makeText(this, "Please allow permission to proceed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ad state is re-evaluated on every resume, so returning from the consent or purchase screens
     * picks up changed flags.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Decision tree: a stored purchase or no connection hides the ads, and otherwise EEA users
     * need ADS_CONSENT_SET before ads load. For example, with REMOVE_ADS false, online, EEA_USER
     * true and ADS_CONSENT_SET false, only the consent process starts and no banner loads on this
     * resume.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(StartActivity.this, StartActivity.this);
                    }
                } else {
                    //Not EEA User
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
     * Even after consent, a banner loads only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise
     * the ad area is hidden.
     */
    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerRectangleAd();
        } else {
            HideViews();
        }
    }

    /**
     * Looks the views up again each time instead of trusting the fields, and hides both the ad
     * container and the ad-free button, since neither is needed once ads are off.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerRectangleAd() {
        //Load Banner Rectangle Ad
        Bundle extras = new Bundle();
        // "npa"="1" is AdMob's non-personalized-ads extra; it is attached to the request only when
        // SHOW_NON_PERSONALIZE_ADS is true, and otherwise the bundle goes unused.
        extras.putString("npa", "1");
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
            banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            banner_adRequest = new AdRequest.Builder().build();
        }
        rel_ad_layout = findViewById(R.id.ad_layout);
        // The container is made visible explicitly because HideViews may have set it to GONE on an
        // earlier resume.
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
        adView.loadAd(banner_adRequest);
        // Each resume loads a new banner, which replaces the one before.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is destroyed late from clearing the
        // handle a newer instance already set.
        if (start_activity == this) {
            start_activity = null;
        }
    }

    /**
     * The native exit screen appears only when ads are not removed, the device is online and the
     * Play-store flag is set. Every other combination falls back to the general exit dialog, so
     * the first argument passed to OpenExitScreen is always false here.
     */
    @Override
    public void onBackPressed() {
        boolean bln = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (!bln) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                    MyExitView.OpenExitScreen(bln, FastSave.getInstance().getBoolean("EEA_USER", false), FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false), FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false), EUGeneralHelper.ad_mob_native_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
        }
    }
}
