/*
 * Exercises the entry screen under Robolectric: ads depend on the saved Play Store flag,
 * permissions lead on to the home screen, the remove-ads purchase and back lead to an exit prompt.
 * The billing client these tests run against takes no payment. Its purchase flow answers
 * USER_CANCELED, and it acknowledges only purchases a test puts in storePurchases(), so a purchase
 * removes ads only through the paths the tests drive by hand. The saved REMOVE_ADS value is the
 * result the purchase tests check, along with the ad views' visibility.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class StartActivityTest extends AppTest {

    /**
     * The three permissions the entry screen asks for; WRITE_EXTERNAL_STORAGE is granted apart
     * from them.
     */
    static final String[] ENTRY_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    @Test
    public void launchShowsStartAndInfoWithoutAdsForAUserNotFromThePlayStore() {
        StartActivity start = launch(StartActivity.class);
        assertEquals(View.VISIBLE, start.findViewById(R.id.start).getVisibility());
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_info).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.img_ad_free).getVisibility());
    }

    @Test
    public void playStoreUserSeesBannerAndRemoveAds() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        StartActivity start = launch(StartActivity.class);
        RelativeLayout ads = start.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_ad_free).getVisibility());

        // Coming back loads a new banner in place of the old one.
        lifecycle(start).pause().stop().restart().resume();
        // Coming back must swap the banner, leaving one child rather than stacking a second
        // AdView.
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void enteringAsksThePermissionsThenMakesTheFolderAndOpensHome() throws Exception {
        StartActivity start = launch(StartActivity.class);
        click(start, R.id.start);
        Activity asking = follow(start);
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // The start tap opens a screen that asks for the three entry permissions at once.
        assertEquals(3, asked.length);

        grant(ENTRY_PERMISSIONS);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED, so all three are granted. The asking screen then
        // finishes, the pictures folder is made and home opens.
        asking.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0});
        assertTrue(asking.isFinishing());
        assertTrue(pictures().isDirectory());
        assertEquals("HomeActivity", nextScreen(start));
    }

    @Test
    public void refusedPermissionKeepsTheUserOnStart() throws Exception {
        StartActivity start = launch(StartActivity.class);
        click(start, R.id.start);
        Activity asking = follow(start);
        // A single denial among the three keeps the user on start and opens nothing.
        asking.onRequestPermissionsResult(1, ENTRY_PERMISSIONS, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertNull(nextScreen(start));
        assertFalse(start.isFinishing());
    }

    @Test
    public void writePermissionAnswerOnOldAndroid() {
        StartActivity start = launch(StartActivity.class);
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The answer is fed straight to the start screen with its READ_WRITE_HOME code; a denial
        // shows the toast and opens nothing.
        start.onRequestPermissionsResult(start.READ_WRITE_HOME, write, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please allow permission to proceed.", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(start));

        // The permission is granted before the positive answer is delivered.
        grant(write);
        start.onRequestPermissionsResult(start.READ_WRITE_HOME, write, new int[]{0});
        assertEquals("HomeActivity", nextScreen(start));
    }

    @Test
    public void removeAdsConfirmsThenTheUnpaidStoreChangesNothing() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        StartActivity start = launch(StartActivity.class);
        click(start, R.id.img_ad_free);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", ((Button) confirm.findViewById(R.id.dialog_conform_btn_no)).getText().toString());
        Button purchase = confirm.findViewById(R.id.dialog_conform_btn_yes);
        assertEquals("Purchase", purchase.getText().toString());
        // The purchase button closes the dialog; the purchase flow here answers USER_CANCELED, so
        // REMOVE_ADS stays false and the banner stays.
        purchase.performClick();
        assertFalse(confirm.isShowing());
        assertFalse(saved("REMOVE_ADS"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void purchaseHandling() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        StartActivity start = launch(StartActivity.class);
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK, "");

        // A purchase the store does not know is not acknowledged, so nothing changes.
        start.onPurchasesUpdated(ok, Collections.singletonList(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "unknown", false)));
        start.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED, ""), null);
        assertFalse(saved("REMOVE_ADS"));
        assertEquals(View.VISIBLE, start.findViewById(R.id.ad_layout).getVisibility());

        // A purchase the store reports is acknowledged, and the ads go.
        Purchase bought = new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "token", false);
        // Once the store owns the purchase, acknowledging it sets the flag on that object, which
        // is why isAcknowledged reads true afterwards.
        storePurchases().add(bought);
        start.onPurchasesUpdated(ok, Collections.singletonList(bought));
        assertTrue(bought.isAcknowledged());
        assertTrue(saved("REMOVE_ADS"));
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.img_ad_free).getVisibility());
    }

    @Test
    public void anAcknowledgedOrAlreadyOwnedPurchaseRemovesAds() {
        StartActivity start = launch(StartActivity.class);
        // A purchase that is already acknowledged removes ads without an acknowledge call, even
        // with no Play Store flag saved.
        start.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "t", true)));
        assertTrue(saved("REMOVE_ADS"));

        save("REMOVE_ADS", false);
        // ITEM_ALREADY_OWNED with a null purchase list must still save REMOVE_ADS.
        start.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, ""), null);
        assertTrue(saved("REMOVE_ADS"));
    }

    @Test
    public void aPurchaseOwnedAtStartRemovesAds() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        // The owned purchase is recorded before launch, so the purchase query at start finds it
        // and removes the ads.
        storePurchases().add(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "token", true));
        StartActivity start = launch(StartActivity.class);
        assertTrue(saved("REMOVE_ADS"));
        assertEquals(View.GONE, start.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void backAsksToExitAndYesFinishes() {
        StartActivity start = launch(StartActivity.class);
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit", ((TextView) exit.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        // The custom exit dialog's no button keeps the screen open, and its yes button finishes
        // it.
        exit.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(start.isFinishing());

        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void backForAnOnlinePlayStoreUserOpensTheExitScreen() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        StartActivity start = launch(StartActivity.class);
        start.onBackPressed();
        // A Play Store user gets an AlertDialog instead of the custom dialog. The looper is idled
        // after the positive button so the posted work that finishes the screen runs.
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
    }
}
