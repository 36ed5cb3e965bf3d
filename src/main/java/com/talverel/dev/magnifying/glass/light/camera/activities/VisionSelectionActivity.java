/*
 * Shows four images. A tap on one plays the button-push animation, stores that image's number (1
 * to 4) in the static EUGeneralHelper.Visionframe, starts MicroscopeCameraActivity and closes this
 * screen. Each image has its own VisionClick carrying its number, so one listener class serves all
 * four. The camera screen reads the static, which is why it is set before startActivity.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

/**
 * Lets the user pick one of four night vision frames, stored as EUGeneralHelper.Visionframe
 * 1..4, and opens the microscope camera with it.
 */
public class VisionSelectionActivity extends AppCompatActivity {

    Typeface font;
    TextView titleTxt;
    ImageView img1, img2, img3, img4;
    Animation objAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vision_selection);

        // OpenSans-Bold.ttf must be present in the app's assets for this screen to open.
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        titleTxt = findViewById(R.id.title);
        titleTxt.setTypeface(font);
        titleTxt.setText("Night Vision");

        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);

        // One Animation instance is shared by all four images.
        objAnimation = AnimationUtils.loadAnimation(VisionSelectionActivity.this, R.anim.buttonpush);

        img1.setOnClickListener(new VisionClick(1));
        img2.setOnClickListener(new VisionClick(2));
        img3.setOnClickListener(new VisionClick(3));
        img4.setOnClickListener(new VisionClick(4));
    }

    class VisionClick implements View.OnClickListener {
        /**
         * The frame number this listener stores, fixed when it is built.
         */
        final int vision;

        VisionClick(int vision) {
            this.vision = vision;
        }

        @Override
        public void onClick(View view) {
            view.startAnimation(objAnimation);
            EUGeneralHelper.Visionframe = vision;
            // Opens the camera and finishes, so back from the camera does not return here.
            startActivity(new Intent(VisionSelectionActivity.this, MicroscopeCameraActivity.class));
            finish();
        }
    }
}
