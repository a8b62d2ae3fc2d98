/*
 * Jellyfish sprite that moves left to right, the opposite way to Fish. It starts off the left edge
 * at a random height and moves right by speed on each move call; once x reaches endX it respawns
 * off the left with the AppConfig-based speed. nextFrame cycles the frames, setAlpha swaps in a
 * private paint, and resize rescales every frame in the caller's list to a level-dependent
 * fraction of MainActivity.referenceSprite.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppConfig;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.MainActivity;

import java.util.ArrayList;
import java.util.Random;

public class Jelly {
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
    private int endX;

    public Jelly(int width, int height, ArrayList<Bitmap> frames) {
        this.frame = 0;
        this.height = height;
        this.width = width;

        // 1 plus AppConfig.fishSpeed / 20, divided before the cast.
        baseSpeed = (float) ((AppConfig.fishSpeed / 20) + 1);
        this.speed = baseSpeed;

        this.frames = frames;
        Random ran = new Random();
        this.y = ran.nextFloat() * ((float) height);
        // endX is one reference-sprite width past the right edge, so the jelly leaves the view
        // fully before it respawns.
        this.endX = width + MainActivity.referenceSprite.getWidth();
        // nextInt(width) needs width > 0; x starts between one sprite width and width plus one
        // sprite width left of 0.
        this.x = -(((float) new Random().nextInt(width)) + MainActivity.referenceSprite.getWidth());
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
        // Relies on frame staying below frames.size(), which nextFrame ensures while the list
        // length is unchanged; resize keeps the length.
        canvas.drawBitmap(this.frames.get(this.frame), this.x, this.y, alphaPaint != null ? alphaPaint : p);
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
        this.x += this.speed;
        // A respawn also resets speed, which undoes slowDown and setSpeedLevel.
        if (this.x >= ((float) this.endX)) {
            this.x = -((float) this.frames.get(0).getWidth());
            this.speed = (float) ((AppConfig.fishSpeed / 20) + 1);
            this.y = new Random().nextFloat() * ((float) this.height);
            this.x = -(((float) new Random().nextInt(this.width)) + MainActivity.referenceSprite.getWidth());
        }
    }

    public void slowDown() {
        // Fixed speed of 10 until the next respawn in move.
        this.speed = 10.0f;
    }

    public void resize(int level) {


        float scale = 0.2f;

        // Levels outside 0 to 30 keep 0.2. For example, level 27 gives 0.75, so a 400 × 160
        // reference sprite yields 300 × 120 frames.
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


        // Sizes come from the reference sprite, so all frames match and repeated calls don't
        // shrink them further.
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

        // Clears and refills the caller's list in place.
        this.frames.clear();
        this.frames.addAll(bitmap_chld);
    }

    public void setSpeedLevel(int i) {
        // Integer division: i = 120 gives 4, and any i from 0 to 39 gives 1.
        speed = (i / 40 + 1);
    }
}
