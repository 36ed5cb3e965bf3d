package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Stand-in for the exit screen library (not served here): a plain exit screen that asks whether
 * to leave and finishes the start screen on yes. The real one also shows a native ad.
 */
public class MyExitView {

    private static Activity activity;

    public static void init(Activity startActivity) {
        activity = startActivity;
    }

    public static void OpenExitScreen(boolean removeAds, boolean eeaUser, boolean consentSet, boolean nonPersonalizedAds, String nativeAdId) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit")
                .setMessage("Do you want to leave the app?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
