/*
 * Creates files in the app's pictures folder, which AppTest gives each test separately, and
 * inspects FolderActivity's grid adapter. It checks one item per file, a path equal to the folder
 * plus the name, and a row whose txt_name shows that name. It also checks that a folder which does
 * not exist gives an empty grid.
 */
package com.talverel.dev.magnifying.glass.light.camera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talverel.dev.magnifying.glass.light.camera.R;
import com.talverel.dev.magnifying.glass.light.camera.classes.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class FolderActivityTest extends AppTest {

    /**
     * Launches a new screen each call; the folder is read in onCreate, so files must exist before
     * this is called.
     */
    private static ListAdapter grid() {
        return ((GridView) launch(FolderActivity.class).findViewById(R.id.grid)).getAdapter();
    }

    @Test
    public void myWorkShowsEachPictureInTheFolderWithItsName() throws Exception {
        pictures().mkdirs();
        assertTrue(new File(pictures(), "IMG_1.jpg").createNewFile());
        assertTrue(new File(pictures(), "IMG_2.jpg").createNewFile());
        ListAdapter pictures = grid();
        assertEquals(2, pictures.getCount());
        Set<String> names = new HashSet<>();
        // Names are collected into a set because the adapter's order follows listFiles and is not
        // fixed.
        for (int i = 0; i < pictures.getCount(); i++) {
            ImageItem item = (ImageItem) pictures.getItem(i);
            assertEquals(new File(pictures(), item.image_name).getAbsolutePath(), item.image_path);
            names.add(item.image_name);
        }
        assertEquals(Set.of("IMG_1.jpg", "IMG_2.jpg"), names);

        // A new GridView serves only as the parent that getView needs to build the row.
        View row = pictures.getView(0, null, new GridView(RuntimeEnvironment.getApplication()));
        assertEquals(((ImageItem) pictures.getItem(0)).image_name, ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aMissingFolderGivesAnEmptyGrid() {
        assertEquals(0, grid().getCount());
    }
}
