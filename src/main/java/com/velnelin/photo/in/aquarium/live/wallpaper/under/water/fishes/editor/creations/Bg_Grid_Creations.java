/*
 * Reads the image files of MainActivity's saved folder once in onCreate and shows them through an
 * anonymous BaseAdapter over that fixed list. The grid's empty view takes over when the list has
 * no entries. Because the list is read only at creation, a picture saved later appears only after
 * the activity is created again.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.creations;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.MainActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the pictures the editor saved, newest first. With none, the grid's empty view says so.
 */
public class Bg_Grid_Creations extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        // The list is final so the anonymous adapter can read it, and the adapter never changes
        // it.
        final List<File> pictures = listPictures();
        GridView grid = (GridView) findViewById(R.id.creations_grid);
        grid.setEmptyView(findViewById(R.id.creations_empty));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions can serve as ids because the list stays fixed while the grid shows it.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only a new cell is inflated; a recycled convertView keeps its layout and just
                // gets the next file.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.creation_item, parent, false);
                }
                // Glide decodes a thumbnail sized to the cell.
                Glide.with(Bg_Grid_Creations.this).load(pictures.get(position)).centerCrop()
                        .into((ImageView) convertView.findViewById(R.id.creation_image));
                return convertView;
            }
        });
    }

    /** The image files in the editor's saved folder, newest first; empty if the folder is missing. */
    private List<File> listPictures() {
        // listFiles returns null when the folder is missing or unreadable, and the null check
        // below turns that into an empty list.
        File[] files = MainActivity.getSavedFolder().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Lowercasing makes the suffix test ignore case, so SHOT.PNG matches as well.
                String name = file.getName().toLowerCase();
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        List<File> pictures = new ArrayList<>();
        if (files != null) {
            pictures.addAll(Arrays.asList(files));
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b to a reverses the order. With a at 100 ms and b at 200 ms the result
                // is positive, so b comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return pictures;
    }
}
