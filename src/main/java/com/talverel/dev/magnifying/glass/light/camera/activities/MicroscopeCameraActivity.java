/*
 * Shows a full-screen camera preview in one of four frame designs, with buttons for the torch, tap
 * focus and a cycling zoom. The static selectors EUGeneralHelper.frame and Visionframe pick the
 * layout in onCreate, and the listeners set there check them again on each tap to pick which
 * Category_N method runs; frame is checked first, so it wins over Visionframe. The camera is
 * opened in onResume or surfaceCreated, bound to the preview surface, and released in onPause,
 * surfaceDestroyed or BackScreen, with mCamera set to null after each release. Parameters are read
 * into a shared field only in surfaceChanged, so torch and zoom taps do nothing until the surface
 * has a size. The torch flag and the zoom counter are shared by all four categories.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

import java.util.List;

/**
 * Full-screen microscope and night vision preview. Layout, art and button behaviour are chosen
 * from EUGeneralHelper.frame or Visionframe (1 to 4). The legacy Camera API is used for torch,
 * zoom steps and tap-to-focus.
 */
public class MicroscopeCameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Preview surface whose holder callbacks (surfaceCreated, surfaceChanged, surfaceDestroyed)
     * drive when the camera is bound and started.
     */
    SurfaceView mCameraPreview;
    /**
     * Open camera, or null; each release in this class is followed by setting it to null, which is
     * what tells onResume and surfaceCreated to open it again.
     */
    Camera mCamera;
    RelativeLayout mainLayout, lenseLayout, bgLayout, flashLayout;
    ImageView flashBtn, focus, lens, ring;

    int currentZoomLevel = 0;
    int maxZoom;
    Camera.Parameters params;
    /**
     * Set to true by myAutoFocusCallback when an autofocus pass ends, whether it succeeded or not.
     */
    boolean mAutoFocus = true;
    boolean mFlashBoolean = false;
    /**
     * Set to true by onCreate and the NightVision_N methods; onResume starts the preview and an
     * autofocus pass only when it is true.
     */
    boolean mIsCapturing;
    byte[] mCameraData;
    byte[] mBuffer;
    /**
     * Position in the four-step zoom cycle, 0 to 3, shared by all Category_N_Lense methods, so
     * switching category keeps the cycle where it was.
     */
    int count = 0;
    int width;
    /**
     * Push animation loaded in onCreate, played on focus and lens taps and cancelled in
     * BackScreen.
     */
    Animation objAnimation;
    /**
     * Camera settings read in surfaceChanged; the flash and zoom methods change this object and
     * send it back with setParameters. It stays null until the first surfaceChanged, which
     * hasTorch and the Lense methods check.
     */
    Camera.Parameters parameters;
    /**
     * Torch state as shown by the flash button; true after a tap has switched the torch on.
     */
    boolean flash = false;
    boolean flash1 = true;

    ImageView top_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The four frame values come first, so Visionframe is consulted only when frame is
            // outside 1 to 4; both map to the same four layouts.
            if (EUGeneralHelper.frame == 1) {
                setContentView(R.layout.category1_camera);
            } else if (EUGeneralHelper.frame == 2) {
                setContentView(R.layout.category2_camera);
            } else if (EUGeneralHelper.frame == 3) {
                setContentView(R.layout.category3_camera);
            } else if (EUGeneralHelper.frame == 4) {
                setContentView(R.layout.category4_camera);
            } else if (EUGeneralHelper.Visionframe == 1) {
                setContentView(R.layout.category1_camera);
            } else if (EUGeneralHelper.Visionframe == 2) {
                setContentView(R.layout.category2_camera);
            } else if (EUGeneralHelper.Visionframe == 3) {
                setContentView(R.layout.category3_camera);
            } else if (EUGeneralHelper.Visionframe == 4) {
                setContentView(R.layout.category4_camera);
            }

            // These lookups follow whichever layout was set, so each categoryN_camera layout needs
            // all of these ids.
            mCameraPreview = findViewById(R.id.preview_view);

            mainLayout = findViewById(R.id.main_layout);
            lenseLayout = findViewById(R.id.lense_layout);
            bgLayout = findViewById(R.id.bg_layout);
            flashLayout = findViewById(R.id.flash_layout);
            flashBtn = findViewById(R.id.onoff);
            focus = findViewById(R.id.focus);
            lens = findViewById(R.id.lens);
            final SurfaceHolder holder = mCameraPreview.getHolder();
            // Registering this activity ties the surface lifecycle to surfaceCreated,
            // surfaceChanged and surfaceDestroyed below.
            holder.addCallback(this);
            // Old Android versions need this type for a camera preview surface; newer ones set it
            // themselves and ignore the call.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mIsCapturing = true;

            // The lens button shows the step the next tap will apply; at count 0 the next tap
            // moves to zoom step 10, so it starts on x10 art.
            lens.setBackgroundResource(R.drawable.x10_lens);

            objAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonpush);

            // The night vision background depends only on Visionframe, not on frame; outside 1 to
            // 4 the layout's own background stays.
            if (EUGeneralHelper.Visionframe == 1) {
                bgLayout.setBackgroundResource(R.drawable.vision1);
            } else if (EUGeneralHelper.Visionframe == 2) {
                bgLayout.setBackgroundResource(R.drawable.vision2);
            } else if (EUGeneralHelper.Visionframe == 3) {
                bgLayout.setBackgroundResource(R.drawable.vision3);
            } else if (EUGeneralHelper.Visionframe == 4) {
                bgLayout.setBackgroundResource(R.drawable.vision4);
            }

            // Same precedence as the layout choice, so the flash method picked matches the button
            // art of the layout in use.
            flashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EUGeneralHelper.frame == 1) {
                        Category_1_Flash();
                    } else if (EUGeneralHelper.frame == 2) {
                        Category_2_Flash();
                    } else if (EUGeneralHelper.frame == 3) {
                        Category_3_Flash();
                    } else if (EUGeneralHelper.frame == 4) {
                        Category_4_Flash();
                    } else if (EUGeneralHelper.Visionframe == 1) {
                        Category_1_Flash();
                    } else if (EUGeneralHelper.Visionframe == 2) {
                        Category_2_Flash();
                    } else if (EUGeneralHelper.Visionframe == 3) {
                        Category_3_Flash();
                    } else if (EUGeneralHelper.Visionframe == 4) {
                        Category_4_Flash();
                    }
                }
            });

            focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The animation runs before the focus call, so the tap gives feedback even if
                    // focusing fails.
                    view.startAnimation(objAnimation);
                    // Every branch makes the same focus request, through setCameraFocus, which
                    // skips a camera that is gone. The tap only focuses when frame or Visionframe
                    // is 1 to 4.
                    if (EUGeneralHelper.frame == 1) {
                        setCameraFocus(myAutoFocusCallback);
                    } else if (EUGeneralHelper.frame == 2) {
                        setCameraFocus(myAutoFocusCallback);
                    } else if (EUGeneralHelper.frame == 3) {
                        setCameraFocus(myAutoFocusCallback);
                    } else if (EUGeneralHelper.frame == 4) {
                        setCameraFocus(myAutoFocusCallback);
                    } else if (EUGeneralHelper.Visionframe == 1) {
                        setCameraFocus(myAutoFocusCallback);
                    } else if (EUGeneralHelper.Visionframe == 2) {
                        setCameraFocus(myAutoFocusCallback);
                    } else if (EUGeneralHelper.Visionframe == 3) {
                        setCameraFocus(myAutoFocusCallback);
                    } else if (EUGeneralHelper.Visionframe == 4) {
                        setCameraFocus(myAutoFocusCallback);
                    }
                }
            });

            // The animation plays before the zoom change, and even when the Lense method returns
            // early because parameters are not loaded yet.
            lens.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(objAnimation);
                    if (EUGeneralHelper.frame == 1) {
                        Category_1_Lense();
                    } else if (EUGeneralHelper.frame == 2) {
                        Category_2_Lense();
                    } else if (EUGeneralHelper.frame == 3) {
                        Category_3_Lense();
                    } else if (EUGeneralHelper.frame == 4) {
                        Category_4_Lense();
                    } else if (EUGeneralHelper.Visionframe == 1) {
                        Category_1_Lense();
                    } else if (EUGeneralHelper.Visionframe == 2) {
                        Category_2_Lense();
                    } else if (EUGeneralHelper.Visionframe == 3) {
                        Category_3_Lense();
                    } else if (EUGeneralHelper.Visionframe == 4) {
                        Category_4_Lense();
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * autoFocus is requested only when the current focus mode is auto or macro; in other modes,
     * such as fixed or infinity focus, the tap has no effect. Exceptions from the camera are
     * swallowed.
     */
    public void setCameraFocus(Camera.AutoFocusCallback myAutoFocusCallback) {
        try {

            if (mCamera.getParameters().getFocusMode().equals(
                    Camera.Parameters.FOCUS_MODE_AUTO)
                    || mCamera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_MACRO)) {

                mCamera.autoFocus(myAutoFocusCallback);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Ignores whether focusing succeeded and only marks that the pass has finished.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
            mAutoFocus = true;
        }
    };

    /**
     * super.onBackPressed already finishes the activity; clearing both static selectors means the
     * next launch gets a layout only if the caller sets one again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EUGeneralHelper.frame = 0;
        EUGeneralHelper.Visionframe = 0;
        BackScreen();
    }

    /**
     * The camera is released before finish so it is free for the next screen;
     * overridePendingTransition after finish picks the slide animation for this exit.
     */
    protected void BackScreen() {
        if (objAnimation != null) {
            objAnimation.cancel();
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Camera.open() with no argument opens the first back-facing camera. The 90 degree rotation
     * turns the sensor's landscape image upright for this portrait screen. Any failure here,
     * including a camera in use elsewhere, shows a toast instead of closing the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(mCameraPreview.getHolder());

                if (mIsCapturing) {
                    mCamera.startPreview();
                    mCamera.autoFocus(myAutoFocusCallback);
                }
            } catch (Exception e) {
                Toast.makeText(MicroscopeCameraActivity.this, "Unable to open Camera.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releasing here lets other apps use the camera while this one is in the background; the null
     * makes onResume open it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Needs surfaceChanged to have loaded parameters and an open camera, because neither is
     * checked here.
     */
    public void setFlash(boolean b) {
        if (b) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Changes to the returned object take effect only after they are passed to
     * mCamera.setParameters.
     */
    public Camera.Parameters getCameraParameters() {
        return mCamera.getParameters();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // onResume has usually opened the camera already; a second open would fail.
            if (mCamera == null) {
                mCamera = Camera.open();
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, "Camera broken, quitting :(", Toast.LENGTH_SHORT).show();
        }

        try {
            // Any failure from here on releases the camera in the catch, so surfaceChanged sees
            // null and returns without starting a preview.
            mCamera.setPreviewDisplay(holder);
            mCamera.addCallbackBuffer(mBuffer);
            // With buffer callbacks each frame uses up a queued buffer; adding it back after every
            // frame keeps frames arriving. The frame data is not read.
            mCamera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                public synchronized void onPreviewFrame(byte[] _data, Camera _camera) {
                    if (mCamera != null) {
                        mCamera.addCallbackBuffer(mBuffer);
                    }
                }
            });
        } catch (Exception exception) {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // No camera could be opened, so there is no preview to set up.
        if (mCamera == null) {
            return;
        }

        try {
            // This is the only place the parameters field is assigned, so torch and zoom taps are
            // ignored until the surface has a size.
            parameters = mCamera.getParameters();
            // Asks for portrait output through a raw parameter, alongside the 90 degree display
            // rotation on the next line.
            parameters.set("orientation", "portrait");
            mCamera.setDisplayOrientation(90);

            mCamera.setParameters(parameters);
        } catch (Exception e) { }

        // Runs even when the parameter step above threw, so the preview starts with the camera's
        // current settings.
        mCamera.startPreview();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When onPause has already released the camera, mCamera is null here and the exception
        // from the first call ends in the catch.
        try {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Whether the camera has a torch, as the parameters loaded by surfaceChanged tell; before
     * they are loaded there is none to switch.
     */
    private boolean hasTorch() {
        // getSupportedFlashModes returns null on a camera without flash settings, hence the null
        // check on the list as well.
        List<String> modes = parameters == null ? null : parameters.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    /**
     * Toggles the torch and swaps the button art. The flash flag is shared by all four
     * Category_N_Flash methods, so the on/off state carries across categories. A camera without
     * a torch, or one whose parameters surfaceChanged has not loaded, leaves the button as it is.
     */
    public void Category_1_Flash() {
        if (!hasTorch()) {
            return;
        }
        // The flag is flipped first, then the art, then the camera; the art and the torch both
        // follow the new value.
        if (flash) {
            flash = false;
            flashBtn.setBackgroundResource(R.drawable.off_new);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);

        } else {
            flash = true;
            flashBtn.setBackgroundResource(R.drawable.on_new);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Same toggle as Category_1_Flash, using the category 2 on and off art.
     */
    public void Category_2_Flash() {
        if (!hasTorch()) {
            return;
        }
        if (flash) {
            flash = false;
            flashBtn.setBackgroundResource(R.drawable.cat2_off);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);

        } else {
            flash = true;
            flashBtn.setBackgroundResource(R.drawable.cat2_on);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Same toggle as Category_1_Flash, using the category 3 on and off art.
     */
    public void Category_3_Flash() {
        if (!hasTorch()) {
            return;
        }
        if (flash) {
            flash = false;
            flashBtn.setBackgroundResource(R.drawable.cat3_off);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);

        } else {
            flash = true;
            flashBtn.setBackgroundResource(R.drawable.cat3_on);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Same toggle as Category_1_Flash, using the category 4 on and off art.
     */
    public void Category_4_Flash() {
        if (!hasTorch()) {
            return;
        }
        if (flash) {
            flash = false;
            flashBtn.setBackgroundResource(R.drawable.cat4_off);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);

        } else {
            flash = true;
            flashBtn.setBackgroundResource(R.drawable.cat4_on);
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
        }
    }

    // Cycles the zoom through 10, 20, 30 and 5 on each tap.
    public void Category_1_Lense() {
        // Without loaded parameters the tap is ignored and count does not move.
        if (parameters == null) {
            return;
        }

        // Example: with getMaxZoom() of 8, the taps at counts 0, 1 and 2 all give step 8 and only
        // the count 3 tap gives a lower step, 5.
        if (count == 0) {
            count++;

            // The overlay shows the step just applied (10) and the lens button shows the one the
            // next tap applies (20).
            lens.setBackgroundResource(R.drawable.x20_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat1_10x);

            // Zoom values are steps within the device's range 0..getMaxZoom(), not magnifications,
            // so the same step can look different on different phones. A step past the range
            // stops at its end.
            parameters.setZoom(Math.min(10, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 1) {
            count++;

            lens.setBackgroundResource(R.drawable.x30_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat1_20x);
            parameters.setZoom(Math.min(20, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 2) {
            count++;
            // The lens art wraps to x5 here because the tap after this one, at count 3, applies
            // step 5.
            lens.setBackgroundResource(R.drawable.x5_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat1_30x);
            parameters.setZoom(Math.min(30, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);

        } else if (count == 3) {
            // After four taps the cycle is back at count 0, with step 5 applied and x10 art on the
            // lens, as onCreate leaves it.
            count = 0;
            lens.setBackgroundResource(R.drawable.x10_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat1_5x);
            parameters.setZoom(Math.min(5, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Same cycle as Category_1_Lense with the category 2 overlays; because count is shared, a tap
     * continues from where any category left it.
     */
    public void Category_2_Lense() {
        if (parameters == null) {
            return;
        }

        if (count == 0) {
            count++;

            lens.setBackgroundResource(R.drawable.x20_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat2_10x);

            parameters.setZoom(Math.min(10, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 1) {
            count++;

            lens.setBackgroundResource(R.drawable.x30_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat2_20x);
            parameters.setZoom(Math.min(20, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 2) {
            count++;
            lens.setBackgroundResource(R.drawable.x5_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat2_30x);
            parameters.setZoom(Math.min(30, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);

        } else if (count == 3) {
            count = 0;
            lens.setBackgroundResource(R.drawable.x10_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat2_5x);
            parameters.setZoom(Math.min(5, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Same four-step cycle and null check as Category_1_Lense, with the category 3 overlay art.
     */
    public void Category_3_Lense() {
        if (parameters == null) {
            return;
        }

        if (count == 0) {
            count++;

            lens.setBackgroundResource(R.drawable.x20_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat3_10x);

            parameters.setZoom(Math.min(10, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 1) {
            count++;

            lens.setBackgroundResource(R.drawable.x30_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat3_20x);
            parameters.setZoom(Math.min(20, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 2) {
            count++;
            lens.setBackgroundResource(R.drawable.x5_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat3_30x);
            parameters.setZoom(Math.min(30, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);

        } else if (count == 3) {
            count = 0;
            lens.setBackgroundResource(R.drawable.x10_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat3_5x);
            parameters.setZoom(Math.min(5, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Same four-step cycle and null check as Category_1_Lense, with the category 4 overlay art.
     */
    public void Category_4_Lense() {
        if (parameters == null) {
            return;
        }

        if (count == 0) {
            count++;

            lens.setBackgroundResource(R.drawable.x20_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat4_10x);

            parameters.setZoom(Math.min(10, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 1) {
            count++;

            lens.setBackgroundResource(R.drawable.x30_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat4_20x);
            parameters.setZoom(Math.min(20, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        } else if (count == 2) {
            count++;
            lens.setBackgroundResource(R.drawable.x5_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat4_30x);
            parameters.setZoom(Math.min(30, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);

        } else if (count == 3) {
            count = 0;
            lens.setBackgroundResource(R.drawable.x10_lens);
            lenseLayout.setBackgroundResource(R.drawable.cat4_5x);
            parameters.setZoom(Math.min(5, parameters.getMaxZoom()));
            mCamera.setParameters(parameters);
        }
    }

    /**
     * Replaces the content with the category 1 layout, so every view field is looked up again and
     * the new preview surface gets this activity as its callback; that surface's creation runs
     * surfaceCreated and surfaceChanged again.
     */
    public void NightVision_1() {

        setContentView(R.layout.category1_camera);
        mCameraPreview = findViewById(R.id.preview_view);

        mainLayout = findViewById(R.id.main_layout);
        lenseLayout = findViewById(R.id.lense_layout);
        bgLayout = findViewById(R.id.bg_layout);
        flashLayout = findViewById(R.id.flash_layout);
        flashBtn = findViewById(R.id.onoff);
        focus = findViewById(R.id.focus);
        lens = findViewById(R.id.lens);
        final SurfaceHolder holder = mCameraPreview.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mIsCapturing = true;

        lens.setBackgroundResource(R.drawable.x10_lens);


    }

    /**
     * Like NightVision_1 with the category 2 layout, but it also wires the lens and flash buttons
     * straight to the category 2 methods, without the frame checks or the push animation.
     */
    public void NightVision_2() {

        setContentView(R.layout.category2_camera);
        mCameraPreview = findViewById(R.id.preview_view);

        mainLayout = findViewById(R.id.main_layout);
        lenseLayout = findViewById(R.id.lense_layout);
        bgLayout = findViewById(R.id.bg_layout);
        flashLayout = findViewById(R.id.flash_layout);
        flashBtn = findViewById(R.id.onoff);
        focus = findViewById(R.id.focus);
        lens = findViewById(R.id.lens);
        final SurfaceHolder holder = mCameraPreview.getHolder();

        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mIsCapturing = true;

        lens.setBackgroundResource(R.drawable.x10_lens);

        // Each tap steps the shared zoom cycle with category 2 overlays, whatever frame or
        // Visionframe hold.
        lens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Category_2_Lense();
            }
        });

        flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Category_2_Flash();
            }
        });
    }

    /**
     * Like NightVision_2 with the category 3 layout and buttons wired to Category_3_Lense and
     * Category_3_Flash.
     */
    public void NightVision_3() {

        setContentView(R.layout.category3_camera);
        mCameraPreview = findViewById(R.id.preview_view);

        mainLayout = findViewById(R.id.main_layout);
        lenseLayout = findViewById(R.id.lense_layout);
        bgLayout = findViewById(R.id.bg_layout);
        flashLayout = findViewById(R.id.flash_layout);
        flashBtn = findViewById(R.id.onoff);
        focus = findViewById(R.id.focus);
        lens = findViewById(R.id.lens);
        final SurfaceHolder holder = mCameraPreview.getHolder();

        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mIsCapturing = true;

        lens.setBackgroundResource(R.drawable.x10_lens);

        lens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Category_3_Lense();
            }
        });

        flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Category_3_Flash();
            }
        });

    }

    /**
     * Like NightVision_2 with the category 4 layout and buttons wired to Category_4_Lense and
     * Category_4_Flash.
     */
    public void NightVision_4() {

        setContentView(R.layout.category4_camera);
        mCameraPreview = findViewById(R.id.preview_view);

        mainLayout = findViewById(R.id.main_layout);
        lenseLayout = findViewById(R.id.lense_layout);
        bgLayout = findViewById(R.id.bg_layout);
        flashLayout = findViewById(R.id.flash_layout);
        flashBtn = findViewById(R.id.onoff);
        focus = findViewById(R.id.focus);
        lens = findViewById(R.id.lens);
        final SurfaceHolder holder = mCameraPreview.getHolder();

        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mIsCapturing = true;

        lens.setBackgroundResource(R.drawable.x10_lens);

        lens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Category_4_Lense();
            }
        });

        flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Category_4_Flash();
            }
        });
    }
}
