package com.talverel.dev.magnifying.glass.light.camera.classes;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The magnifier's live preview. It opens the camera as soon as it is built, so the zoom range can
 * be read before the surface exists, and carries out zoom, torch, focus and capture on it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public enum LayoutMode {
        FitToParent
    }

    private Camera mCamera;
    private final LayoutMode mLayoutMode;

    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);
        mLayoutMode = mode;
        mCamera = Camera.open(cameraId);
        // The screens are portrait and the sensor is landscape.
        mCamera.setDisplayOrientation(90);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stop();
    }

    /**
     * FitToParent: as large as the parent allows at the preview's aspect ratio, turned upright.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mCamera != null && mLayoutMode == LayoutMode.FitToParent) {
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            if (width * size.width > height * size.height) {
                width = height * size.height / size.width;
            } else {
                height = width * size.width / size.height;
            }
        }
        setMeasuredDimension(width, height);
    }

    public int getmaxzoom() {
        Camera.Parameters parameters = mCamera.getParameters();
        return parameters.isZoomSupported() ? parameters.getMaxZoom() : 0;
    }

    public void Zoom(int zoom) {
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.isZoomSupported()) {
            parameters.setZoom(zoom);
            mCamera.setParameters(parameters);
        }
    }

    public void Flashon() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void Flashoff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
    }

    public void Autofocus() {
        mCamera.autoFocus(null);
    }

    /**
     * Saves the JPEG into the folder that the start screen makes, under a new name each time.
     */
    public void TakePicture() {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + "Magnifying Glass Light Camera");
                File picture = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(picture)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
