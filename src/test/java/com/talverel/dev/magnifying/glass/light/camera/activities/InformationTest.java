/*
 * Follows StartActivity's info image to InformationSelectionActivity, then follows its first two
 * images to HelpActivity. It checks the title, the native ad and the opening words of each help
 * page.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.magnifying.glass.light.camera.R;

import org.junit.Test;

public class InformationTest extends AppTest {

    /**
     * Taps the image, starts the screen that the tap asked for, and returns that screen's help
     * text.
     */
    private static String helpPage(InformationSelectionActivity info, int image) throws Exception {
        click(info, image);
        return ((TextView) follow(info).findViewById(R.id.help_text)).getText().toString();
    }

    @Test
    public void infoOpensTheInformationScreenAndItsTwoHelpPages() throws Exception {
        save("GOOGLE_PLAY_STORE_USER_ONLY", true);
        StartActivity start = launch(StartActivity.class);
        click(start, R.id.img_info);
        InformationSelectionActivity info = (InformationSelectionActivity) follow(start);
        assertEquals("Information", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertTrue(((FrameLayout) info.findViewById(R.id.native_ad_layout)).getChildAt(0) instanceof NativeAdView);

        // img1 leads to the magnifier page and img2 to the microscope page.
        assertTrue(helpPage(info, R.id.img1).startsWith("Magnifier help"));
        assertTrue(helpPage(info, R.id.img2).startsWith("Microscope help"));
        // Back closes the information screen.
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
