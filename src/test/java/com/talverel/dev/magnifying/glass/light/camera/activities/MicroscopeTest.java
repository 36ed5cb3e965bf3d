/*
 * Exercises the microscope and night-vision camera screens and their selection screens under
 * Robolectric, on a device camera with an off and torch flash and a zoom range of 0..30.
 * Robolectric brings up no surface of its own, so createSurface calls each registered
 * SurfaceHolder callback by hand. openCamera also sends a 320x470 surfaceChanged, after which the
 * screen's camera is previewing. EUGeneralHelper.frame and Visionframe carry the choice from a
 * selection screen into the camera screen, and leaving by back resets them to 0.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView;

public class MicroscopeTest extends AppTest {

    /** A device camera with a torch and a zoom range of 0..30. */
    @Before
    public void deviceCameraWithTorchAndZoom() {
        cameraReports("flash-mode-values", "off,torch", "zoom-supported", "true", "max-zoom", "30");
    }

    /** Brings the screen's preview surface up, as a device does once the screen shows. */
    private static ShadowSurfaceView.FakeSurfaceHolder createSurface(MicroscopeCameraActivity camera) {
        // Robolectric's fake holder keeps the callbacks the screen registered on its preview
        // SurfaceView.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return holder;
    }

    /** Opens the camera screen and brings its preview surface up, as a device does. */
    private static MicroscopeCameraActivity openCamera() {
        MicroscopeCameraActivity camera = launch(MicroscopeCameraActivity.class);
        createSurface(camera).emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
        return camera;
    }

    @Test
    public void aMicroscopeFrameOpensTheCameraWithIt() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        // Each tap on a frame sets EUGeneralHelper.frame to that frame's number, 1 to 4, and opens
        // the camera screen; the selection is checked as finishing only after all four.
        click(home, R.id.microsoft);
        MicroScopeSelectionActivity select = (MicroScopeSelectionActivity) follow(home);
        for (int frame = 1; frame <= 4; frame++) {
            click(select, IMAGES[frame - 1]);
            assertEquals(frame, EUGeneralHelper.frame);
            assertEquals("MicroscopeCameraActivity", nextScreen(select));
        }
        assertTrue(select.isFinishing());
    }

    @Test
    public void flashLensFocusAndBack() {
        EUGeneralHelper.frame = 1;
        MicroscopeCameraActivity camera = openCamera();
        // The test keeps the camera handle because onBackPressed releases it, and the release is
        // checked on this same object.
        Camera device = camera.mCamera;

        click(camera, R.id.onoff);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, device.getParameters().getFlashMode());
        assertEquals(R.drawable.on_new, art(camera.flashBtn));
        click(camera, R.id.onoff);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, device.getParameters().getFlashMode());
        assertEquals(R.drawable.off_new, art(camera.flashBtn));

        // From a start of zoom 0, lens taps step through 10, 20, 30, then wrap to 5 and back to
        // 10. The lens button shows the next lens, so at zoom 10 it shows x20_lens, while the view
        // shows the current one, cat1_10x for frame 1.
        int[] zoom = {10, 20, 30, 5, 10};
        int[] lens = {R.drawable.x20_lens, R.drawable.x30_lens, R.drawable.x5_lens, R.drawable.x10_lens, R.drawable.x20_lens};
        int[] view = {R.drawable.cat1_10x, R.drawable.cat1_20x, R.drawable.cat1_30x, R.drawable.cat1_5x, R.drawable.cat1_10x};
        for (int step = 0; step < zoom.length; step++) {
            click(camera, R.id.lens);
            assertEquals(zoom[step], device.getParameters().getZoom());
            assertEquals(lens[step], art(camera.lens));
            assertEquals(view[step], art(camera.lenseLayout));
        }

        // The focus pass that the screen starts with ends first.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        // The screen requests focus when it starts, so that pass is ended first; this lets the
        // focus tap be seen as a new request.
        assertFalse(shadowOf(device).hasRequestedAutoFocus());
        click(camera, R.id.focus);
        assertTrue(shadowOf(device).hasRequestedAutoFocus());

        camera.onBackPressed();
        // onBackPressed resets frame to 0 and releases the camera.
        assertEquals(0, EUGeneralHelper.frame);
        assertTrue(shadowOf(device).isReleased());
        assertTrue(camera.isFinishing());
    }

    @Test
    public void theSurfaceTakesTheCameraOpenedOnResumeAndALostOneIsPassedOver() {
        EUGeneralHelper.frame = 2;
        // The camera is opened on resume, before any surface exists.
        MicroscopeCameraActivity camera = launch(MicroscopeCameraActivity.class);
        Camera opened = camera.mCamera;
        ShadowSurfaceView.FakeSurfaceHolder holder = createSurface(camera);
        // surfaceCreated must reuse the camera opened on resume rather than open a second one.
        assertSame(opened, camera.mCamera);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 470);
        assertTrue(shadowOf(opened).isPreviewing());

        lifecycle(camera).pause();
        // Pausing releases the camera; a surfaceChanged that arrives after that must leave mCamera
        // null and not use the released camera.
        assertTrue(shadowOf(opened).isReleased());
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 470, 320);
        assertNull(camera.mCamera);
    }

    @Test
    public void flashAndLensKeepToWhatTheCameraHas() {
        EUGeneralHelper.frame = 1;
        MicroscopeCameraActivity beforeSurface = launch(MicroscopeCameraActivity.class);
        click(beforeSurface, R.id.onoff);
        // Before the surface exists, a flash tap leaves flash false.
        assertFalse(beforeSurface.flash);

        // A camera with no torch and a max zoom of 20: the flash stays off, and the lens steps 10,
        // 20, then 30 capped to 20, then wrap to 5.
        cameraReports("flash-mode-values", "off", "max-zoom", "20");
        MicroscopeCameraActivity camera = openCamera();
        click(camera, R.id.onoff);
        assertFalse(camera.flash);
        int[] zoom = {10, 20, 20, 5};
        for (int step : zoom) {
            click(camera, R.id.lens);
            assertEquals(step, camera.mCamera.getParameters().getZoom());
        }
    }

    @Test
    public void eachCategoryShowsItsOwnArt() {
        EUGeneralHelper.frame = 4;
        MicroscopeCameraActivity camera = openCamera();
        click(camera, R.id.onoff);
        // With frame 4 the flash and lens art comes from the cat4 set rather than the cat1 set.
        assertEquals(R.drawable.cat4_on, art(camera.flashBtn));
        click(camera, R.id.lens);
        assertEquals(R.drawable.cat4_10x, art(camera.lenseLayout));
    }

    @Test
    public void nightVisionOpensTheMicroscopeWithTheChosenVision() throws Exception {
        HomeActivity home = launch(HomeActivity.class);
        click(home, R.id.nightvision);
        VisionSelectionActivity select = (VisionSelectionActivity) follow(home);
        // The night-vision button opens the vision selection titled "Night Vision", and each of
        // its four images sets Visionframe to 1 to 4.
        assertEquals("Night Vision", ((TextView) select.findViewById(R.id.title)).getText().toString());
        for (int vision = 1; vision <= 4; vision++) {
            click(select, IMAGES[vision - 1]);
            assertEquals(vision, EUGeneralHelper.Visionframe);
        }
        assertTrue(select.isFinishing());
        MicroscopeCameraActivity camera = (MicroscopeCameraActivity) follow(select);
        // Only the last choice, 4, reaches the camera screen, which shows vision4 as its
        // background.
        assertEquals(R.drawable.vision4, art(camera.bgLayout));
        camera.onBackPressed();
        assertEquals(0, EUGeneralHelper.Visionframe);
    }

    @Test
    public void aPlayStoreUserPassesAnInterstitialAfterChoosingOrLeaving() {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        MicroScopeSelectionActivity select = launch(MicroScopeSelectionActivity.class);
        // A Play Store user gets a native ad view as the first child of the ad slot.
        assertTrue(((FrameLayout) select.findViewById(R.id.native_ad_layout)).getChildAt(0) instanceof NativeAdView);
        click(select, R.id.img1);
        assertNull(nextScreen(select));
        closeInterstitial();
        assertEquals("MicroscopeCameraActivity", nextScreen(select));
        assertTrue(select.isFinishing());

        backLeavesAfterTheInterstitial(launch(MicroScopeSelectionActivity.class));

        // Once showing the interstitial fails, the choice opens the camera screen straight away.
        InterstitialAd.showError = new AdError();
        MicroScopeSelectionActivity failing = launch(MicroScopeSelectionActivity.class);
        click(failing, R.id.img2);
        assertEquals("MicroscopeCameraActivity", nextScreen(failing));
    }
}
