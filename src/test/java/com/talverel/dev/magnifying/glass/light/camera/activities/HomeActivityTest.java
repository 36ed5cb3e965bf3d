/*
 * Drives HomeActivity through its images, its back button and its ads. Without the Play Store
 * flag, each tap opens its screen at once. With the flag, a native ad fills native_ad_layout and
 * an interstitial stands between a tap and the next screen. nextScreen consumes the started
 * intent, so each assertion sees only the screen opened since the one before.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

import org.junit.Test;

public class HomeActivityTest extends AppTest {

    @Test
    public void eachImageOpensItsScreen() {
        HomeActivity home = launch(HomeActivity.class);
        // Without the Play Store flag, the ad area is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        click(home, R.id.magnifire);
        assertEquals("MagnifySelectionActivity", nextScreen(home));
        click(home, R.id.microsoft);
        assertEquals("MicroScopeSelectionActivity", nextScreen(home));
        click(home, R.id.nightvision);
        assertEquals("VisionSelectionActivity", nextScreen(home));
        // The night vision tap also sets the static, which AppTest clears after each test.
        assertTrue(EUGeneralHelper.nightv);
        click(home, R.id.mywork);
        assertEquals("FolderActivity", nextScreen(home));
        click(home, R.id.info);
        assertEquals("InformationSelectionActivity", nextScreen(home));
        // With no ads, back finishes the screen at once.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void playStoreUserGetsANativeAdAndAnInterstitialBeforeTheNextScreen() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        HomeActivity home = launch(HomeActivity.class);
        FrameLayout nativeAd = home.findViewById(R.id.native_ad_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_layout).getVisibility());
        // The native ad's view is placed as the first child of its frame.
        assertTrue(nativeAd.getChildAt(0) instanceof NativeAdView);
        assertEquals("Ad", ((TextView) nativeAd.findViewById(R.id.ad_headline)).getText().toString());

        click(home, R.id.mywork);
        // The tap opens nothing yet; the next screen waits for the interstitial to close.
        assertNull(nextScreen(home));
        closeInterstitial();
        assertEquals("FolderActivity", nextScreen(home));

        // The ad is shown once; until the next resume the info image goes straight on.
        click(home, R.id.info);
        assertEquals("InformationSelectionActivity", nextScreen(home));
        // Going on to another screen does not close Home.
        assertFalse(home.isFinishing());

        // Back, with a new ad loaded on the return, closes the screen only once the ad is closed.
        lifecycle(home).pause().stop().restart().resume();
        // Resuming loads a new interstitial, which back then has to wait for.
        backLeavesAfterTheInterstitial(home);
    }

    @Test
    public void anInterstitialThatFailsToShowIsDroppedAndTheTapGoesOn() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        HomeActivity home = launch(HomeActivity.class);
        // Setting showError makes the next show fail, and the tap goes on without waiting.
        InterstitialAd.showError = new AdError();
        click(home, R.id.info);
        assertEquals("InformationSelectionActivity", nextScreen(home));
        InterstitialAd.showError = null;
        // The ad that failed was dropped, so this tap opens its screen directly even though
        // showing works again.
        click(home, R.id.mywork);
        assertEquals("FolderActivity", nextScreen(home));
    }
}
