/*
 * Starts the app under Robolectric as a device would from its launcher. It resolves the package's
 * launch intent, builds that activity through setup, and makes it visible. It then drains the main
 * looper, prints the visible view tree and saves a PNG of the decor view. The launcher class is
 * read from the manifest at run time, so changing the launch activity needs no edit here. NATIVE
 * graphics mode lets draw produce real pixels.
 */
package com.talverel.dev.magnifying.glass.light.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's start here, where Robolectric is the host: it launches the manifest's launcher
 * activity as a device would, prints the views on screen and writes a screenshot to
 * target/start-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads whichever activity class the manifest names as launcher; if the manifest declares
        // none, launch is null and the test fails here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs work posted during start-up, so the printed tree and the screenshot show what the
        // first frame would.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Launched " + launcher.getSimpleName() + ":");
        print(screen, "  ");
        // The decor view must already be laid out, because Bitmap.createBitmap rejects a width or
        // height of 0.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and the target directory must
        // already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(View view, String indent) {
        // Skips a hidden or gone view together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " id/" + view.getResources().getResourceEntryName(view.getId());
        // TextViews, including Buttons, print their text; other views print their content
        // description.
        CharSequence word = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // Prints nothing for null, while empty text still prints as a pair of quotes.
        String text = word == null ? "" : " \"" + word + "\"";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
