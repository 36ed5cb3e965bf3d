/*
 * Runs a magnifier camera screen: a live CameraPreview sits in rl_mlayout under an overlay image,
 * with a zoom seek bar, tap-to-focus, a flash toggle, capture, overlay cycling and a clock label
 * refreshed every second. The preview is created in onResume and torn down in onPause. Runnables
 * posted on the shared handler apply zoom and flash one second later, once a preview exists, and
 * are removed on pause, destroy and back. Capture disables its button, focuses, takes the picture
 * two seconds later in an AsyncTask, then rebuilds the preview. The back and folder buttons may
 * first show an interstitial loaded on resume. BackScreen then either finishes or opens
 * FolderActivity.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralClass;
import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;
import com.talverel.dev.magnifying.glass.light.camera.classes.CameraPreview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class MagnifyCameraActivity extends AppCompatActivity {
    public RelativeLayout zoom_rel;
    public RelativeLayout mLayout;
    public ImageView main_img, frame_btn, folder, btcapture, flash_btn;
    public RelativeLayout preview;
    /**
     * Chooses BackScreen's branch. It is true after a back press (finish only) and false after the
     * folder button (open FolderActivity).
     */
    boolean onBack = false;
    /**
     * Mirrors the flash icon. The flash button toggles it, and the night-vision runnable forces it
     * true.
     */
    boolean flash = false;
    /**
     * Tracks the overlay cycle. Starting at 1 means the first tap shows frame 3. Tap sequence:
     * count 1 shows 3 and becomes 2, then 4 and 3, then 1 and 0, then 2 and 1.
     */
    int count = 1;

    private CameraPreview mPreview;
    public static Activity magnify_camera_activity;

    /**
     * Created with no looper argument during construction on the main thread, so every posted
     * runnable runs on the UI thread.
     */
    Handler handler = new Handler();
    Runnable myRunnable;
    Runnable myRunnable2;
    Runnable myRunnable3;

    SeekBar seekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup is wrapped in one try. An exception is printed and the remaining setup,
        // including later listeners, is skipped.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_magnify_camera);

            magnify_camera_activity = this;

            main_img = findViewById(R.id.main_img);
            frame_btn = findViewById(R.id.frame_btn);
            bottom_rel = findViewById(R.id.bottom_rel);
            zoom_rel = findViewById(R.id.zoom_rel);
            mLayout = findViewById(R.id.rl_mlayout);
            preview = findViewById(R.id.draw_rel);
            folder = findViewById(R.id.folder);
            btcapture = findViewById(R.id.capture);
            flash_btn = findViewById(R.id.flash_btn);
            seekBar = findViewById(R.id.seekBar);
            timer_tv = findViewById(R.id.timer_tv);
            // The clock task fires immediately and then every 1000 ms on the Timer's daemon
            // thread.
            timer.schedule(new MyTimerTask(), 0, 1000);

            // The overlay starts from the bitmap the caller left in EUGeneralHelper.selectbmp. The
            // frame button later replaces it with drawables.
            BitmapDrawable bmd = new BitmapDrawable(EUGeneralHelper.selectbmp);
            main_img.setBackgroundDrawable(bmd);

            // Sets the bar's range to the camera's maximum zoom and its position to half. The
            // progress change fires onProgressChanged, which zooms the preview. Example: a maximum
            // of 30 gives max 30, progress 15, then Zoom(15).
            myRunnable = new Runnable() {

                @Override
                public void run() {
                    if (mPreview != null) {
                        seekBar.setMax(mPreview.getmaxzoom());
                        seekBar.setProgress(mPreview.getmaxzoom() / 2);
                    }
                }
            };
            // Delayed one second because onCreate runs before onResume creates mPreview. An
            // immediate run would find it null and do nothing.
            handler.postDelayed(myRunnable, 1000);


            // In night-vision mode the flash is switched on one second in, again after the preview
            // exists.
            if (EUGeneralHelper.nightv) {
                myRunnable2 = new Runnable() {

                    @Override
                    public void run() {
                        flash = true;
                        flash_btn.setBackgroundResource(R.drawable.flash_on);
                        if (mPreview != null) {
                            mPreview.Flashon();
                        }
                    }
                };
                handler.postDelayed(myRunnable2, 1000);
            }


            folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this exit as the folder path, so BackScreen opens FolderActivity
                    // instead of only finishing.
                    onBack = false;

                    // An interstitial is attempted only for Play-store users who have not removed
                    // ads. Otherwise the screen navigates at once.
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                            ShowAdMobInterstitialAd();
                        } else {
                            BackScreen();
                        }
                    } else {
                        BackScreen();
                    }
                }
            });

            frame_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Each branch picks the night-vision or glass variant of the next frame and
                    // advances count.
                    if (count == 0) {

                        if (EUGeneralHelper.nightv) {
                            main_img.setBackgroundResource(R.drawable.nv2);
                        } else {
                            main_img.setBackgroundResource(R.drawable.glass2);
                        }
                        count++;
                    } else if (count == 1) {

                        if (EUGeneralHelper.nightv) {
                            main_img.setBackgroundResource(R.drawable.nv3);
                        } else {
                            main_img.setBackgroundResource(R.drawable.glass3);
                        }
                        count++;
                    } else if (count == 2) {

                        if (EUGeneralHelper.nightv) {
                            main_img.setBackgroundResource(R.drawable.nv4);
                        } else {
                            main_img.setBackgroundResource(R.drawable.glass4);
                        }
                        count++;
                    } else if (count == 3) {
                        if (EUGeneralHelper.nightv) {
                            main_img.setBackgroundResource(R.drawable.nv1);
                        } else {
                            main_img.setBackgroundResource(R.drawable.glass1);
                        }
                        count = 0;
                    }
                }
            });

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // fromUser is not checked, so both user drags and the programmatic setProgress
                    // in myRunnable change the zoom.
                    if (mPreview != null) {
                        mPreview.Zoom(progress);
                    }
                }
            });

            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPreview != null) {
                        mPreview.Autofocus();
                    }
                }
            });

            btcapture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button stays disabled until MyTask's onPostExecute, so repeated taps
                    // cannot start overlapping captures.
                    btcapture.setEnabled(false);
                    if (mPreview != null) {
                        mPreview.Autofocus();
                    }

                    // The picture is taken two seconds later by a posted task, so the screen
                    // stays responsive while the focus settles.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new MyTask().execute("my string param");
                        }
                    }, 2000);

                }
            });

            flash_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Toggles the flag, the icon and the camera flash together. With no preview,
                    // only the flag and icon change.
                    if (flash) {
                        flash = false;
                        flash_btn.setBackgroundResource(R.drawable.flash_off);
                        if (mPreview != null) {
                            mPreview.Flashoff();
                        }
                    } else {
                        flash = true;
                        flash_btn.setBackgroundResource(R.drawable.flash_on);
                        if (mPreview != null) {
                            mPreview.Flashon();
                        }
                    }
                }
            });



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


        try {

            // A new preview is built on every resume, using camera 0 and fit-to-parent layout. One
            // second later myRunnable3 zooms it to half its maximum; for example, a maximum of 10
            // gives Zoom(5).
            mPreview = new CameraPreview(MagnifyCameraActivity.this, 0, CameraPreview.LayoutMode.FitToParent);
            myRunnable3 = new Runnable() {
                @Override
                public void run() {
                    if (mPreview != null) {
                        mPreview.Zoom(mPreview.getmaxzoom() / 2);
                    }
                }
            };
            handler.postDelayed(myRunnable3, 1000);
            mLayout.addView(mPreview);


            // Ads are loaded on each resume, so an interstitial may be ready when the folder or
            // back button is pressed.
            AdMobConsent();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clock timer is cancelled only here, not in onPause, so it keeps ticking while the
        // screen is paused.
        timer.cancel();
        // Cleared only if the static field still refers to this instance.
        if (magnify_camera_activity == this) {
            magnify_camera_activity = null;
        }

        try {
            // Stops the camera, removes its view and nulls the field, so pending runnables and
            // listeners see null and skip their work.
            if (mPreview != null) {
                mPreview.stop();
                mLayout.removeView(mPreview);
                mPreview = null;
            }

            if (handler != null) {
                handler.removeCallbacks(myRunnable);
                handler.removeCallbacks(myRunnable2);

                handler.removeCallbacks(myRunnable3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The same teardown is also called directly by MyTask and BackScreen to release the
            // camera immediately.
            if (mPreview != null) {
                mPreview.stop();
                mLayout.removeView(mPreview);
                mPreview = null;
            }

            if (handler != null) {
                handler.removeCallbacks(myRunnable);
                handler.removeCallbacks(myRunnable2);
                handler.removeCallbacks(myRunnable3);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes the picture off the UI thread and waits two seconds. onPostExecute then runs on the UI
     * thread, rebuilds the preview through the pause/resume pair while the screen is still in
     * front, and only then re-enables capture.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... str) {
            // Runs on a worker thread. The two-second sleep delays onPostExecute, so the preview
            // is not rebuilt right after TakePicture returns.
            if (mPreview != null) {
                mPreview.TakePicture();
            }

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return "some string";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The preview is rebuilt only while resumed. If the user has left, onPause has already
            // torn it down, and the next onResume builds a new one.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                onPause();

                onResume();
            }
            // Capture is re-enabled whether or not the preview was rebuilt.
            btcapture.setEnabled(true);
        }
    }

    String str;
    CountDownTimer cdtTimer;
    Timer timer = new Timer(true);
    public RelativeLayout bottom_rel;
    TextView timer_tv;
    /**
     * Each tick formats the current time on the timer thread: day, full month name, year, 24-hour
     * time and an AM/PM marker. The text is then posted to the UI thread, because views may only
     * be changed there.
     */
    class MyTimerTask extends TimerTask {


        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd:MMMM:yyyy HH:mm:ss a");
            final String strDate = simpleDateFormat.format(calendar.getTime());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timer_tv.setText(strDate);
                }
            });
        }
    }

    //region <---------- ADMOB SETUP ---------->

    private void AdMobConsent() {
        // Uses the same decision tree as the information screen. Here HideViews does nothing, so
        // the outcome is either loading an interstitial or starting the consent process.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(MagnifyCameraActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        AdsProcess();
                    } else {
                        EUGeneralClass.DoConsentProcess(MagnifyCameraActivity.this, MagnifyCameraActivity.this);
                    }
                } else {
                    AdsProcess();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {

    }

    /**
     * Loading is asynchronous. A tap soon after resume may find ad_mob_interstitial still null and
     * go straight to BackScreen.
     */
    private void LoadAdMobInterstitialAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }

            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    ad_mob_interstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    ad_mob_interstitial = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The ad is shown only while the app process is at least STARTED; otherwise navigation
            // proceeds without it.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // Navigation waits for the ad. Dismissal calls BackScreen, a failure clears the ad and
            // calls BackScreen, and showing clears the field so the same ad is not shown twice.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    ad_mob_interstitial = null;
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    ad_mob_interstitial = null;
                }
            });
        }
        ad_mob_interstitial.show(MagnifyCameraActivity.this);
    }

    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    //endregion

    //region <---------- BACK METHOD ---------->

    private void BackScreen() {
        // The back path clears the shared night-vision flag and pending runnables, then finishes.
        // The folder path opens FolderActivity, runs the onPause teardown to release the camera at
        // once, then finishes.
        if (onBack) {
            EUGeneralHelper.nightv = false;
            if (handler != null) {
                handler.removeCallbacks(myRunnable);
                handler.removeCallbacks(myRunnable2);
                handler.removeCallbacks(myRunnable3);
            }

            finish();
        } else {
            startActivity(new Intent(MagnifyCameraActivity.this, FolderActivity.class));

            onPause();

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the ad path so that BackScreen, whether reached directly or after the ad is
        // dismissed, takes the finish-only branch.
        onBack = true;
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    //endregion
}
