package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What the app's tests share: starting screens as Android does, and reading where they lead.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final int[] IMAGES = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};

    /** The app's pictures folder; each test has storage of its own. */
    static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + "Magnifying Glass Light Camera");
    }

    /** Android installs the manifest's providers at start; Robolectric leaves that to the test. */
    @Before
    public void installProviders() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /**
     * Leaves every screen the test opened, as a user would, so that the app's process state
     * (ProcessLifecycleOwner, kept between tests) starts the next test in the background.
     */
    @After
    public void resetSharedState() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.close();
        }
        screens.clear();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        EUGeneralHelper.nightv = false;
        EUGeneralHelper.frame = 0;
        EUGeneralHelper.Visionframe = 0;
        storePurchases().clear();
        InterstitialAd.showError = null;
    }

    static List<com.android.billingclient.api.Purchase> storePurchases() {
        return ReflectionHelpers.getStaticField(BillingClient.class, "owned");
    }

    /** Sets what the device's camera reports, as keys and values of its parameters. */
    static void cameraReports(String... keysAndValues) {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        for (int key = 0; key < keysAndValues.length; key += 2) {
            parameters.set(keysAndValues[key], keysAndValues[key + 1]);
        }
        camera.setParameters(parameters);
        camera.release();
    }

    static void save(String key, boolean value) {
        FastSave.getInstance().saveBoolean(key, value);
    }

    static boolean saved(String key) {
        return FastSave.getInstance().getBoolean(key, false);
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static <T extends Activity> T launch(Class<T> screen) {
        return open(Robolectric.buildActivity(screen));
    }

    private static <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    /** What Android drives an open screen's lifecycle through, as when the user leaves and returns. */
    static ActivityController<? extends Activity> lifecycle(Activity activity) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity) {
                return screen;
            }
        }
        throw new IllegalArgumentException("not opened by the test");
    }

    /** Starts the screen that the given one asked for, as Android would. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return open(Robolectric.buildActivity(screen, next));
    }

    /** The screen the app opened last; Android's own permission request is passed over. */
    static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName().replaceFirst(".*\\.", "");
    }

    /** The drawable resource a view shows as its background. */
    static int art(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Back waits for the interstitial; closing it finishes the screen and opens no other. */
    static void backLeavesAfterTheInterstitial(Activity screen) {
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        closeInterstitial();
        assertTrue(screen.isFinishing());
        assertNull(nextScreen(screen));
    }

    /** Closes the interstitial panel that the ad stand-in shows. */
    static void closeInterstitial() {
        Dialog panel = ShadowDialog.getLatestDialog();
        ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }
}
