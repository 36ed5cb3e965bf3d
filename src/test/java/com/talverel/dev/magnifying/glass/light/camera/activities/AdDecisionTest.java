/*
 * Checks how saved FastSave flags and network state decide MagnifySelectionActivity's banner area
 * and banner request. It also checks the two flags that the application's onCreate writes at
 * start-up. Each check launches a fresh screen, so it sees the flags as they are saved at that
 * moment.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.talverel.dev.magnifying.glass.light.camera.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

/** The order every ad screen decides in: removed ads, offline, EEA consent, Play Store user. */
public class AdDecisionTest extends AppTest {

    /**
     * Returns the visibility of the ad area on a newly launched selection screen.
     */
    private static int banner() {
        return launch(MagnifySelectionActivity.class).findViewById(R.id.ad_layout).getVisibility();
    }

    @Test
    public void theAppStartRecordsAPlayStoreInstallAndAnEeaCountry() {
        Application app = RuntimeEnvironment.getApplication();
        // Both flags start false under the test's default installer and locale.
        assertFalse(saved("GOOGLE_PLAY_STORE_USER_ONLY"));
        assertFalse(saved("EEA_USER"));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        Locale home = Locale.getDefault();
        // Germany's country code "DE" is in the EEA list. The finally block restores the old
        // locale so later tests keep the default.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Calling onCreate again opens FastSave again and rewrites both flags from the new
            // installer and locale.
            app.onCreate();
        } finally {
            Locale.setDefault(home);
        }
        assertTrue(saved("GOOGLE_PLAY_STORE_USER_ONLY"));
        assertTrue(saved("EEA_USER"));
    }

    @Test
    public void adsShowOnlyForAnOnlinePlayStoreUserWhoKeptThem() {
        // With no Play Store flag saved, the ad area is hidden.
        assertEquals(View.GONE, banner());
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        assertEquals(View.VISIBLE, banner());
        MagnifySelectionActivity select = launch(MagnifySelectionActivity.class);
        // After the user leaves and returns, the ad area still holds exactly one child, so
        // resuming does not add a second banner.
        lifecycle(select).pause().stop().restart().resume();
        assertEquals(1, ((ViewGroup) select.findViewById(R.id.ad_layout)).getChildCount());

        save("REMOVE_ADS", true);
        assertEquals(View.GONE, banner());
        // Resets the flag so the offline check below has only one reason to hide ads.
        save("REMOVE_ADS", false);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes isOnline return false.
        shadowOf(network).setActiveNetworkInfo(null);
        assertEquals(View.GONE, banner());
    }

    @Test
    public void anEeaUserIsAskedFirstAndNonPersonalisedRequestsCarryNpa() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        save("EEA_USER", true);
        MagnifySelectionActivity asked = launch(MagnifySelectionActivity.class);
        // Until the consent question is answered, no banner request is built.
        assertNull(asked.banner_adRequest);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("Your Ad Choice", ((TextView) consent.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // The second button means "Not Personalised", so SHOW_NON_PERSONALIZE_ADS is saved as
        // true.
        consent.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertTrue(saved("ADS_CONSENT_SET"));
        assertTrue(saved("SHOW_NON_PERSONALIZE_ADS"));

        MagnifySelectionActivity later = launch(MagnifySelectionActivity.class);
        // With consent set and ads not personalised, the next screen's request carries npa "1".
        assertEquals("1", later.banner_adRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        save("SHOW_NON_PERSONALIZE_ADS", false);
        // Personalised requests have no AdMob extras bundle at all.
        assertNull(launch(MagnifySelectionActivity.class).banner_adRequest.getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
