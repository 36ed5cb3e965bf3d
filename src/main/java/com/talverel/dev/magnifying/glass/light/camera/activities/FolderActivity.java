/*
 * Builds one ImageItem, with absolute path and file name, for every entry in the app's public
 * Pictures subfolder and hands the list to MyWorkAdapter for the grid. The list is built once in
 * onCreate, so pictures saved while this screen is open appear only after it is created again.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.magnifying.glass.light.camera.R;
import com.talverel.dev.magnifying.glass.light.camera.adapter.MyWorkAdapter;
import com.talverel.dev.magnifying.glass.light.camera.classes.ImageItem;

import java.io.File;
import java.util.ArrayList;

/**
 * My work: a grid of the pictures saved in the app's folder, each with its thumbnail and name.
 */
public class FolderActivity extends AppCompatActivity {

    GridView grid;
    ArrayList<ImageItem> array_images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        grid = findViewById(R.id.grid);

        // Must match the folder that CameraPreview.TakePicture writes into, or saved pictures will
        // not be listed.
        File fileOfImages = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + "Magnifying Glass Light Camera");
        // A missing folder lists nothing.
        File[] files = fileOfImages.listFiles();
        if (files != null) {
            // The order follows listFiles, which is not sorted, and subdirectories are listed like
            // files.
            for (File file : files) {
                ImageItem item = new ImageItem();
                item.image_path = file.getAbsolutePath();
                item.image_name = file.getName();
                array_images.add(item);
            }
        }
        grid.setAdapter(new MyWorkAdapter(FolderActivity.this, array_images));
    }
}
