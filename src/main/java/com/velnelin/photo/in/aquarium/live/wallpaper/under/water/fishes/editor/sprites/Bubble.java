/*
 * Bubble sprite that scales its bitmap by a level and then moves along one of three paths, chosen
 * on each call: rightward or leftward with a slow rise, or upward with sideways drift. It wraps
 * back to a start point once it leaves the area. avoid pushes it diagonally away from a point with
 * a shrinking step and clears the active flag when the push fades out. Start points, speeds and
 * drift are drawn at random once, in the constructor.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppConfig;

import java.util.Random;

public class Bubble {
    private Bitmap bitmap;
    private float x;
    private float startX;
    private float speedX;
    private float y;
    private float startY;
    private float speedY;
    private int extent;
    private int extentX;
    private float step;
    private boolean active;

    private float driftX;
    private float riseSpeed;
    private float scale;

    public Bubble(Bitmap bitmap, int rangeY, int rangeX, int level) {
        Random rand = new Random();
        // speedX and speedY fall in [1, 4) px per move.
        this.speedX = rand.nextFloat() * 3.0f + 1.0f;
        this.speedY = rand.nextFloat() * 3.0f + 1.0f;

        // Level 0 picks a random scale below 0.3 and raises near-zero values to 0.1; levels other
        // than 0 to 3 leave scale at 0.
        if (level == 0) {
            scale = rand.nextFloat() * 0.3f;
            if(scale <= 0.01f) {
                scale = 0.1f;
            }
        } else if (level == 3) {
            scale = 0.3f;
        } else if (level == 2) {
            scale = 0.2f;
        } else if (level == 1) {
            scale = 0.1f;
        }


        // For example, a 200 px bitmap at level 2 becomes 40 px.
        int nwidht = (int) (bitmap.getWidth() * scale);
        int nheight = (int) (bitmap.getHeight() * scale);

        // A zero size, from a scale of 0 or a tiny bitmap, falls back to a quarter of the
        // original, since createScaledBitmap rejects zero dimensions.
        if (nwidht == 0 || nheight == 0) {
            nwidht = bitmap.getWidth()/4;
            nheight = bitmap.getHeight()/4;
        }

        this.bitmap = Bitmap.createScaledBitmap(bitmap, nwidht, nheight, true);

        // The start lies in the middle third of the range: rangeX 900 gives 300 to 600. startY
        // works the same way.
        this.startX = (rangeX / 3) + rand.nextFloat() * rangeX / 3.0f;

        this.x = this.startX;

        this.startY = (rangeY / 3) + rand.nextFloat() * rangeY / 3.0f;

        // Begins just above the top edge.
        this.y = -this.bitmap.getHeight();

        // extent and extentX sit one bitmap size past the bottom and right edges and serve as
        // off-screen reset points.
        this.extent = rangeY + this.bitmap.getHeight();
        this.extentX = rangeX + this.bitmap.getWidth();

        this.step = 8.0f;

        this.active = false;

        this.driftX = rand.nextFloat() * 3.0f;

        // 0 to 2 px per move, taken from y only in the horizontal modes.
        this.riseSpeed = rand.nextFloat() * 2.0f;
        // Shifts values in [1.5, 3) down by 3, so driftX ends in [-1.5, 1.5) and bubbles drift
        // either way.
        if (driftX >= 1.5) {
            driftX = driftX - 3.0f;
        }

    }


    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void draw(Canvas canvas, Paint p) {
        canvas.drawBitmap(this.bitmap, this.x, this.y, p);
    }


    /**
     * Directions other than 0, 1 and 2 leave the bubble in place.
     */
    public void move(int direction) {

        if (direction == 0) {   // direction == 0 mean left to right
            this.x += this.speedX;
            this.y -= riseSpeed;
            // Once past the right edge, it re-enters from the left at startY.
            if (this.x >= this.extentX) {
                this.x = -this.bitmap.getHeight();
                this.y = this.startY;
            }
        }else if (direction == 1) {  // direction == 1 mean right to left
            this.x -= this.speedX;
            this.y -= riseSpeed;
            if (this.x <= -this.bitmap.getHeight()) {
                this.x = this.extentX;
                this.y = this.startY;
            }
        } else if (direction == 2) {  // direction == 2 mean bottom to top
            this.y -= this.speedY;
            this.x += driftX;
            // After rising fully above the top, it restarts below the bottom at startX.
            if (this.y <= -this.bitmap.getHeight()) {
                this.y = this.extent;
                this.x = this.startX;
            }
        }
    }


    /**
     * Moves step px on both axes away from (x, y), judged from the bitmap's center. step shrinks
     * by 10% per call, so from 8 it falls under 1 on the 20th call (8 × 0.9^20 ≈ 0.97); then it
     * resets to 8 and active turns false.
     */
    public void avoid(float x, float y) {
        float midX = this.x + (this.bitmap.getWidth() / 2.0f);
        float midY = this.y + (this.bitmap.getHeight() / 2.0f);
        if (midX <= x) {
            this.x -= this.step;
            if (midY <= y) {
                this.y -= this.step;
            } else {
                this.y += this.step;
            }
        } else {
            this.x += this.step;
            if (midY <= y) {
                this.y -= this.step;
            } else {
                this.y += this.step;
            }
        }
        this.step = (float) (this.step * 0.9d);
        if (this.step < 1.0d) {
            this.step = 8.0f;
            this.active = false;
        }
    }

    public void applyLevel(int iteration) {
        int level = AppConfig.level;
    }
}
