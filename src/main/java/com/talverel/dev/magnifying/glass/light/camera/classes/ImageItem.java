/*
 * Holds one image's file path, display name and two optional bitmaps.
 */
package com.talverel.dev.magnifying.glass.light.camera.classes;

import android.graphics.Bitmap;

public class ImageItem {
    public String image_path = "";
    public String image_name = "";
    public Bitmap bitmap = null;
    public Bitmap bitmap2 = null;
}
