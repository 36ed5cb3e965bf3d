/*
 * Reads the static EUGeneralHelper.help once in onCreate and shows the first help text only when
 * it is 1. Any other value, including the default 0, shows the second page.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.magnifying.glass.light.camera.EUGeneralHelper;
import com.talverel.dev.magnifying.glass.light.camera.R;

/**
 * Shows help page EUGeneralHelper.help, 1 or 2, chosen on the information screen.
 */
public class HelpActivity extends AppCompatActivity {

    TextView help_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        help_text = findViewById(R.id.help_text);
        // The static must be set before this screen starts; changing it later does not update an
        // open page.
        if (EUGeneralHelper.help == 1) {
            help_text.setText(R.string.help_page_1);
        } else {
            help_text.setText(R.string.help_page_2);
        }
    }
}
