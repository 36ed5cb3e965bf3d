/*
 * Provides a network check and two question dialogs, ad consent and exit, that any screen can
 * call. Both dialogs go through the private Question builder, which shows a two-button dialog that
 * cannot be cancelled and reports the tapped button to an Answer callback. The consent answer is
 * written to FastSave under ADS_CONSENT_SET and SHOW_NON_PERSONALIZE_ADS. The exit answer finishes
 * the given activity on yes. The class keeps no state of its own.
 */
package com.talverel.dev.magnifying.glass.light.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The steps every screen shares: the network check, the EEA ad consent question and the exit
 * question.
 */
public class EUGeneralClass {

    /**
     * Returns false both when there is no active network, because getActiveNetworkInfo gives null,
     * and when one exists but is not connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Asks an EEA user whether ads may be personalised and stores the answer, so later ad
     * requests carry the "npa" extra when they may not.
     */
    public static void DoConsentProcess(Context context, Activity activity) {
        Question(activity, "Your Ad Choice",
                "We use ads to keep this app free. May they be personalised for you?",
                "Personalised", "Not Personalised", new Answer() {
                    @Override
                    public void onAnswer(boolean yes) {
                        // Marks the question as answered, whichever button was tapped.
                        FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                        // Stores the inverse of the tap, so "Not Personalised" (yes is false)
                        // saves true.
                        FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", !yes);
                    }
                });
    }

    public static void ExitDialog(Context context, final Activity activity) {
        Question(activity, "Exit", "Do you want to exit the app?", "Yes", "No", new Answer() {
            @Override
            public void onAnswer(boolean yes) {
                if (yes) {
                    // Only the yes button finishes the activity; no leaves the screen as it is.
                    activity.finish();
                }
            }
        });
    }

    /**
     * Receives true for the first button and false for the second.
     */
    interface Answer {
        void onAnswer(boolean yes);
    }

    private static void Question(Activity activity, String header, String message, String yes, String no, final Answer answer) {
        final Dialog dialog = new Dialog(activity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the dialog_rate layout, so that layout must contain the header, message and both
        // button ids looked up below.
        dialog.setContentView(R.layout.dialog_rate);
        // Without cancel, back and outside taps do nothing, so the dialog closes only through one
        // of the two buttons.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).setText(header);
        ((TextView) dialog.findViewById(R.id.dialog_conform_txt_message)).setText(message);
        Button btn_yes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = dialog.findViewById(R.id.dialog_conform_btn_no);
        btn_yes.setText(yes);
        btn_no.setText(no);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so a callback that finishes the activity, as the
                // exit question does, runs with the dialog already gone.
                dialog.dismiss();
                answer.onAnswer(true);
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                answer.onAnswer(false);
            }
        });
        dialog.show();
    }
}
