package com.talverel.dev.magnifying.glass.light.camera;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * Values the screens share: the store and ad ids, the font path, and the choices one screen
 * leaves for the next.
 */
public class EUGeneralHelper {
    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    public static final String ad_mob_banner_rectangle_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static final String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";
    public static final String ad_mob_interstitial_ad_id = "ca-app-pub-3940256099942544/1033173712";

    public static final String roboto_font_path = "Roboto-Regular.ttf";

    // Night vision: set by Home's night vision button, cleared by the magnifier camera's back.
    public static boolean nightv = false;
    // Help page 1 or 2 for HelpActivity.
    public static int help;
    // Microscope frame 1..4 and night vision frame 1..4 for MicroscopeCameraActivity; 0 is none.
    public static int frame;
    public static int Visionframe;
    // The overlay picked on the magnifier selection screen.
    public static Bitmap selectbmp;

    public static boolean isSdkHigherThan29() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }
}
