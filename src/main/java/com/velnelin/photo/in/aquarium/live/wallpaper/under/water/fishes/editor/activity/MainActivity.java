package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppConfig;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.KprogressHUD.HudBuilder;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.Settings_Activity_new;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.e.FishTankView;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites.Fish;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites.Jelly;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor: the chosen frame over the user's photo, with the live tank on top. The saved
 * settings apply on every resume; Save writes what the canvas shows into the saved folder.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /** The first fish image; Fish and Jelly place and size themselves by it. */
    public static Bitmap referenceSprite;
    private static final int PICK_PHOTO = 1;
    private ViewGroup canvasView;
    private ImageView photoView;
    private FishTankView tank;
    private List<ArrayList<Bitmap>> groups = new ArrayList<>();

    /** The saved-pictures folder, shared with Bg_Grid_Creations. */
    public static File getSavedFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Photo In Aquarium");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        referenceSprite = BitmapFactory.decodeResource(getResources(), AppConfig.fishDrawables[0]);
        canvasView = (ViewGroup) findViewById(R.id.editor_canvas);
        photoView = (ImageView) findViewById(R.id.editor_photo);
        ((ImageView) findViewById(R.id.editor_frame)).setImageResource(AppConfig.frames[getIntent().getIntExtra("frames_position", 0)]);

        // Two images per group, in order: fish A to D, then jelly A to D.
        for (int i = 0; i < 16; i += 2) {
            groups.add(decode(AppConfig.fishDrawables[i], AppConfig.fishDrawables[i + 1]));
        }
        DisplayMetrics screen = getResources().getDisplayMetrics();
        tank = new FishTankView(this, decode(AppConfig.bubbleDrawables), groups.get(0), screen.widthPixels, screen.heightPixels,
                groups.get(1), groups.get(2), groups.get(3), groups.get(4), groups.get(5), groups.get(6), groups.get(7));
        canvasView.addView(tank);
        findViewById(R.id.editor_pick).setOnClickListener(this);
        findViewById(R.id.editor_settings).setOnClickListener(this);
        findViewById(R.id.editor_save).setOnClickListener(this);
    }

    private ArrayList<Bitmap> decode(int... ids) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int id : ids) {
            bitmaps.add(BitmapFactory.decodeResource(getResources(), id));
        }
        return bitmaps;
    }

    /** Applies the settings under the keys and defaults Settings_Activity_new uses. */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tank.setFishGroupLimits(prefs.getInt("seekbar1", 2), prefs.getInt("seekbar2", 2), prefs.getInt("seekbar3", 2), prefs.getInt("seekbar4", 2));
        tank.setJellyGroupLimits(prefs.getInt("seekbar5", 2), prefs.getInt("seekbar6", 2), prefs.getInt("seekbar7", 2), prefs.getInt("seekbar8", 2));
        tank.setBitmap(prefs.getString("bubble_selection", "0"));
        // Reaches Bubble as move's direction (2: rising) and the constructor's size level.
        tank.configureBubbles("2", true, prefs.getInt("bubblesize", 0));
        AppConfig.bubbleNumber = prefs.getInt("bubblenumber", 50);
        AppConfig.fishSpeed = prefs.getInt("fishspeed", 60);
        // A group's members share its image list, which resize scales in place: one sprite a group
        // sizes the members already there and those still to spawn.
        int fishSize = prefs.getInt("fishsize", 10);
        for (int i = 0; i < 4; i++) {
            new Fish(2, 2, groups.get(i)).resize(fishSize);
            new Jelly(2, 2, groups.get(i + 4)).resize(fishSize);
        }
        tank.dragEnabled = prefs.getBoolean("touchfish", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editor_pick:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
                break;
            case R.id.editor_settings:
                startActivity(new Intent(this, Settings_Activity_new.class));
                break;
            case R.id.editor_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photoView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the canvas here, then writes it as a new JPEG on a worker thread; the HUD shows
     * until the write ends.
     */
    private void save() {
        final HudBuilder hud = HudBuilder.create(this).setStyle(HudBuilder.Style.SPIN_DETERMINATE).setLabel("Saving…").show();
        final Bitmap picture = Bitmap.createBitmap(canvasView.getWidth(), canvasView.getHeight(), Bitmap.Config.ARGB_8888);
        canvasView.draw(new Canvas(picture));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message = "Saved";
                File folder = getSavedFolder();
                folder.mkdirs();
                long stamp = System.currentTimeMillis();
                try {
                    File file;
                    // createNewFile claims the name atomically, so two saves never share one.
                    do {
                        file = new File(folder, "Aquarium_" + stamp++ + ".jpg");
                    } while (!file.createNewFile());
                    try (OutputStream out = new FileOutputStream(file)) {
                        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    message = "Not saved";
                }
                final String shown = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hud.dismiss();
                        Toast.makeText(MainActivity.this, shown, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
