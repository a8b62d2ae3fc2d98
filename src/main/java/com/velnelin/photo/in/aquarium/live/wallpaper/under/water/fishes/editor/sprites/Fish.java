/*
 * Fish sprite that swims right to left across a width × height area, cycling through animation
 * frames. It spawns just off the right edge at a random height and moves left by speed on each
 * move call. When it is fully past the left edge it takes a fresh position and resets speed to the
 * AppConfig-based base. resize rescales every frame to a level-dependent fraction of
 * MainActivity.referenceSprite, replacing the contents of the list passed in.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppConfig;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.MainActivity;

import java.util.ArrayList;
import java.util.Random;

public class Fish {
    /**
     * Held by reference, so resize also changes the caller's list.
     */
    private ArrayList<Bitmap> frames;
    private int height;
    private int width;
    private int frame;
    private float speed;
    private float baseSpeed;
    private float x;
    private float y;
    private Paint alphaPaint;

    public Fish(int width, int height, ArrayList<Bitmap> frames) {
        // 1 plus AppConfig.fishSpeed / 20; the division happens before the float cast.
        baseSpeed = (float)(AppConfig.fishSpeed / 20) + 1;
        this.speed = baseSpeed;
        this.width = width;
        this.height = height;
        this.frames = frames;
        System.out.println("rrrrrrrrrrr size" + this.frames.size());
        Random ran = new Random();
        this.y = ran.nextFloat() * ((float)height);

        // nextInt needs width / 2 > 0, so width must be at least 2; x lands between width plus the
        // reference sprite's width and half a width further right.
        this.x = (float) ran.nextInt(width / 2) + ((float)width + ((float)MainActivity.referenceSprite.getWidth()));
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public Bitmap getBitmap() {
        return this.frames.get(0);
    }

    public void draw(Canvas canvas, Paint p) {
        // Skips drawing when frame is out of range for the current list.
        if (this.frames.size() > this.frame) {
            canvas.drawBitmap(this.frames.get(this.frame), this.x, this.y, alphaPaint != null ? alphaPaint : p);
        }
    }

    /**
     * Draws with this alpha (0 to 255) from now on instead of the passed paint.
     */
    public void setAlpha(int alpha) {
        alphaPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        alphaPaint.setAlpha(alpha);
    }

    public void nextFrame() {
        this.frame++;
        if (this.frame >= this.frames.size()) {
            this.frame = 0;
        }
    }

    public void move() {
        this.x -= this.speed;
        // Resets once the fish is a full reference-sprite width past the left edge; this also
        // undoes slowDown and setSpeedLevel.
        if (this.x <= -MainActivity.referenceSprite.getWidth()) {
            this.speed = (float) (AppConfig.fishSpeed / 20) + 1;
            Random ran = new Random();
            this.x = ((float) ran.nextInt(this.width / 2)) + (this.width + MainActivity.referenceSprite.getWidth());
            this.y = new Random().nextFloat() * ((float)this.height);
        }
    }

    public void slowDown() {
        // Fixed speed of 10 until the next respawn in move.
        this.speed = 10.0f;
    }

    public void resize(int level) {

        float scale = 0.2f;

        // Levels outside 0 to 30 keep 0.2. For example, a 300 × 200 reference sprite at level 12
        // (scale 0.5) gives 150 × 100 frames.
        if (0 <= level && level <= 5) {
            scale = 0.4f;
        } else if (6 <= level && level <= 10) {
            scale = 0.45f;
        } else if (11 <= level && level <= 15) {
            scale = 0.5f;
        } else if (16 <= level && level <= 20) {
            scale = 0.65f;
        } else if (21 <= level && level <= 25) {
            scale = 0.7f;
        } else if (26 <= level && level <= 30) {
            scale = 0.75f;
        }

        // The target size comes from the reference sprite, not from the frames, so every frame
        // gets the same size and repeated calls don't compound.
        int nwidht = (int) (MainActivity.referenceSprite.getWidth() * scale);
        int nheight = (int) (MainActivity.referenceSprite.getHeight() * scale);

        // Zero sizes fall back to half the reference sprite, since createScaledBitmap rejects
        // zero.
        if (nwidht == 0 || nheight == 0) {
            nwidht = MainActivity.referenceSprite.getWidth()/2;
            nheight = MainActivity.referenceSprite.getHeight()/2;
        }

        ArrayList<Bitmap> bitmap_chld= new ArrayList<>();

        for (int i = 0; i < frames.size(); i++) {
            Bitmap tmp = Bitmap.createScaledBitmap(this.frames.get(i), nwidht, nheight, true);
            bitmap_chld.add(tmp);
        }

        // Refills the same list, so other holders of it see the new bitmaps.
        this.frames.clear();
        this.frames.addAll(bitmap_chld);
    }


    public void setSpeedLevel(int i) {
        // Integer division: i = 85 gives 3, and any i from 0 to 39 gives 1.
        speed = (i / 40 + 1);
    }
}
