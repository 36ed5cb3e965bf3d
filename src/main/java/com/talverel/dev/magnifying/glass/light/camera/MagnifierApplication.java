/*
 * Runs at process start, before any screen. It opens FastSave first, because every later read and
 * write depends on it. It then records whether the installer is the Play Store app and whether the
 * default locale's country is in the EEA list.
 */
package com.talverel.dev.magnifying.glass.light.camera;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's start: opens FastSave and stores the two facts every screen's ad decision reads.
 */
public class MagnifierApplication extends Application {

    static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", "com.android.vending".equals(installer));
        // Uses the locale's country and not the device's location. For example, Locale.GERMANY
        // gives "DE", which is listed, so EEA_USER becomes true.
        FastSave.getInstance().saveBoolean("EEA_USER", EEA_COUNTRIES.contains(Locale.getDefault().getCountry()));
    }
}
