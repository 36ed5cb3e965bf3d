/*
 * Exercises the magnifying-glass camera screen under Robolectric: the @Before sets up a device
 * camera reporting a zoom range of 0..30, and each test launches the screen, taps its buttons and
 * checks the effects. Those effects are the camera's parameters, the drawables on the views, the
 * pictures folder and the screen opened next. deviceCamera reads parameters back through a
 * separate open and release of camera 0, so the asserts see what the screen last applied.
 * EUGeneralHelper's static fields carry the chosen glass and the night-vision flag from the
 * selection into the camera screen.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class MagnifierTest extends AppTest {

    /** A device camera with a zoom range of 0..30. */
    @Before
    public void deviceCameraWithZoom() {
        cameraReports("zoom-supported", "true", "max-zoom", "30");
    }

    /**
     * Releases the camera straight away so the screen under test can keep using its own handle to
     * the same device.
     */
    private static Camera.Parameters deviceCamera() {
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        camera.release();
        return parameters;
    }

    private static MagnifyCameraActivity openCamera() {
        // The permission is granted before launch, so the screen goes straight to its preview
        // without asking.
        grant(Manifest.permission.CAMERA);
        MagnifyCameraActivity camera = launch(MagnifyCameraActivity.class);
        // Lets work the screen posts with a delay, such as preview and zoom setup, run before the
        // test taps anything.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return camera;
    }

    /** Waits for the capture under way to end and give the button back. */
    private static void awaitCapture(MagnifyCameraActivity camera) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about 10 seconds, idling the main looper each round so
        // results posted from the background capture are delivered; the assert after the loop
        // fails a capture that never ends.
        for (int wait = 0; wait < 100 && !camera.btcapture.isEnabled(); wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(camera.btcapture.isEnabled());
    }

    @Test
    public void aGlassAsksForTheCameraThenShowsOverTheZoomablePreview() throws Exception {
        MagnifySelectionActivity select = launch(MagnifySelectionActivity.class);
        click(select, R.id.img2);
        Activity asking = follow(select);
        // A denied answer must launch nothing and leave the selection screen open.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(nextScreen(select));
        assertFalse(select.isFinishing());

        grant(Manifest.permission.CAMERA);
        int[] glasses = {R.drawable.glass1, R.drawable.glass2, R.drawable.glass3, R.drawable.glass4};
        // Each tap replaces EUGeneralHelper.selectbmp, so the loop checks that each image maps to
        // its own glass resource; the screen is checked as finishing only after all four taps.
        for (int glass = 0; glass < 4; glass++) {
            click(select, IMAGES[glass]);
            assertEquals(glasses[glass], shadowOf(EUGeneralHelper.selectbmp).getCreatedFromResId());
        }
        assertTrue(select.isFinishing());
        MagnifyCameraActivity camera = (MagnifyCameraActivity) follow(select);
        // assertSame proves the camera screen draws the very bitmap the selection made, not one it
        // loaded again.
        assertSame(EUGeneralHelper.selectbmp, ((BitmapDrawable) camera.main_img.getBackground()).getBitmap());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        SeekBar zoom = camera.findViewById(R.id.seekBar);
        // The seek bar takes its maximum from the camera's max-zoom of 30 and starts at 15, its
        // midpoint, and that 15 also reaches the device.
        assertEquals(30, zoom.getMax());
        assertEquals(15, zoom.getProgress());
        assertEquals(15, deviceCamera().getZoom());

        TextView date = camera.findViewById(R.id.timer_tv);
        // The date text is filled in after launch, so this waits up to 50 rounds of 100 ms for it.
        for (int wait = 0; wait < 50 && date.getText().length() == 0; wait++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Expects two digits, a word, a four-digit year, then a time as two-digit fields and a
        // trailing word, separated as shown.
        assertTrue(date.getText().toString().matches("\\d\\d:\\w+:\\d{4} \\d\\d:\\d\\d:\\d\\d \\w+"));
    }

    @Test
    public void zoomFocusFlashAndFrameControls() {
        MagnifyCameraActivity camera = openCamera();
        ((SeekBar) camera.findViewById(R.id.seekBar)).setProgress(20);
        assertEquals(20, deviceCamera().getZoom());

        click(camera, R.id.draw_rel);
        // The autofocus request is made on the camera held inside the private mPreview, so both
        // fields are reached by reflection.
        Camera device = ReflectionHelpers.getField(ReflectionHelpers.getField(camera, "mPreview"), "mCamera");
        assertTrue(shadowOf(device).hasRequestedAutoFocus());

        click(camera, R.id.flash_btn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, deviceCamera().getFlashMode());
        assertEquals(R.drawable.flash_on, art(camera.flash_btn));
        click(camera, R.id.flash_btn);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, deviceCamera().getFlashMode());
        assertEquals(R.drawable.flash_off, art(camera.flash_btn));

        // Each frame tap steps to the next glass and wraps from glass4 back to glass1; the fifth
        // step shows the cycle continues past the wrap.
        int[] cycle = {R.drawable.glass3, R.drawable.glass4, R.drawable.glass1, R.drawable.glass2, R.drawable.glass3};
        for (int overlay : cycle) {
            click(camera, R.id.frame_btn);
            assertEquals(overlay, art(camera.main_img));
        }
    }

    @Test
    public void nightVisionUsesItsOverlaysAndLightsTheTorch() {
        // The flag is set before launch because the screen reads it at start, lighting the torch
        // and switching to the night-vision overlays.
        EUGeneralHelper.nightv = true;
        MagnifyCameraActivity camera = openCamera();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, deviceCamera().getFlashMode());
        click(camera, R.id.frame_btn);
        assertEquals(R.drawable.nv3, art(camera.main_img));

        camera.onBackPressed();
        assertTrue(camera.isFinishing());
        // Leaving by back must clear the static flag, or the next camera screen would open in
        // night vision too.
        assertFalse(EUGeneralHelper.nightv);
        assertNull(nextScreen(camera));
    }

    @Test
    public void captureSavesANewPictureWhileTheButtonWaits() throws Exception {
        MagnifyCameraActivity camera = openCamera();
        // mkdirs gives false when the folder already exists, so isDirectory covers that case.
        assertTrue(pictures().mkdirs() || pictures().isDirectory());
        File[] before = pictures().listFiles();
        long tap = System.nanoTime();
        click(camera, R.id.capture);
        // The tap must return within 2 seconds, so the capture has to run off the main thread
        // while the button stays disabled.
        assertTrue("the screen waited on the tap", System.nanoTime() - tap < TimeUnit.SECONDS.toNanos(2));
        assertFalse(camera.btcapture.isEnabled());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitCapture(camera);
        assertNotNull(ReflectionHelpers.getField(camera, "mPreview"));
        File[] after = pictures().listFiles();
        // The count must grow by exactly one, so a capture that writes nothing, or writes twice,
        // fails.
        assertEquals(before.length + 1, after.length);
        assertTrue(after[0].getName().endsWith(".jpg"));
    }

    @Test
    public void leftWithoutAPreviewTheFlashAndALateCaptureBuildNone() throws Exception {
        MagnifyCameraActivity camera = openCamera();
        click(camera, R.id.capture);
        // Pausing drops mPreview while the capture is still running; the two flash taps then run
        // with no preview and must end on the off icon.
        lifecycle(camera).pause();
        click(camera, R.id.flash_btn);
        click(camera, R.id.flash_btn);
        assertEquals(R.drawable.flash_off, art(camera.flash_btn));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitCapture(camera);
        // A capture that ends after the pause must not build a new preview.
        assertNull(ReflectionHelpers.getField(camera, "mPreview"));
    }

    @Test
    public void folderOpensMyWork() {
        MagnifyCameraActivity camera = openCamera();
        click(camera, R.id.folder);
        assertEquals("FolderActivity", nextScreen(camera));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aPlayStoreUserLeavesThroughAnInterstitial() {
        // The saved Play Store flag makes leaving the screen wait on an interstitial, so nothing
        // opens until it closes.
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        MagnifyCameraActivity camera = openCamera();
        click(camera, R.id.folder);
        assertNull(nextScreen(camera));
        closeInterstitial();
        assertEquals("FolderActivity", nextScreen(camera));
        assertTrue(camera.isFinishing());

        backLeavesAfterTheInterstitial(openCamera());

        // Once showing the interstitial fails, the screen must go on to the folder screen at once
        // instead of waiting.
        InterstitialAd.showError = new AdError();
        MagnifyCameraActivity failing = openCamera();
        click(failing, R.id.folder);
        assertEquals("FolderActivity", nextScreen(failing));
    }
}
