/*
 * Runs an animated aquarium scene on a custom View that redraws itself without pause. Each onDraw
 * call advances a frame counter and adds at most one new jelly or fish to each group every fifth
 * frame until that group reaches its limit. It also adds bubbles, then moves, animates and draws
 * every sprite in a fixed layer order, and calls invalidate to schedule the next frame. Touches
 * pass through a GestureDetector into onDown, which records the point, slows the sprites it hits
 * when dragging is on, and activates nearby bubbles. Until setFishGroupLimits, setJellyGroupLimits
 * and configureBubbles are called, every limit is zero and bubbles are off, so nothing is drawn.
 * The fields currentFish and currentJelly carry the sprite being handled from the draw loops into
 * move_animate_fish and move_animate_jelly.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites.Bubble;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites.Fish;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites.Jelly;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppConfig;

import java.util.ArrayList;

/**
 * Acts as its own gesture listener, but only onDown does work here; the other callbacks return
 * defaults or do nothing.
 */
public class FishTankView extends View implements GestureDetector.OnGestureListener {
    private Context context;
    /**
     * Each jelly group builds its sprites from its own frame list, jellyFramesA to jellyFramesD.
     */
    private ArrayList<Jelly> jellyGroupA = new ArrayList<>();
    private ArrayList<Jelly> jellyGroupB = new ArrayList<>();
    private ArrayList<Jelly> jellyGroupC = new ArrayList<>();
    private ArrayList<Jelly> jellyGroupD = new ArrayList<>();
    /**
     * Unlike the other groups, this list is created in initialize rather than here.
     */
    private ArrayList<Fish> fishGroupA;
    private ArrayList<Fish> fishGroupB = new ArrayList<>();
    private ArrayList<Fish> fishGroupC = new ArrayList<>();
    private ArrayList<Fish> fishGroupD = new ArrayList<>();
    private ArrayList<Bitmap> bubbleImages = new ArrayList<>();
    /**
     * Shared by every sprite and bubble draw; initialize turns on anti-aliasing, bitmap filtering
     * and dithering.
     */
    Paint paint;
    /**
     * Starts at -1, so the first onDraw raises it to 0. Zero passes the every-fifth-frame spawn
     * test, so sprites appear on the very first draw.
     */
    int frameCount;

    /**
     * Given to each new Bubble when it is built in onDraw; configureBubbles sets it.
     */
    int bubbleLevel;
    private ArrayList<Bubble> bubbles;
    private GestureDetector gestureDetector;
    /**
     * Stays at -1 until the first touch, and keeps the last touch point after that.
     */
    private float touchX;
    private float touchY;
    /**
     * Shared cursor: the draw loops and onDown assign it before calling the move and animate
     * helpers or testing a hit.
     */
    private Fish currentFish;
    private Jelly currentJelly;
    private Bitmap bubbleImage;
    /**
     * Parsed in configureBubbles and passed to move for each inactive bubble.
     */
    private int bubbleDirection;
    private ArrayList<Bitmap> fishFramesA;
    private ArrayList<Bitmap> fishFramesB;
    private ArrayList<Bitmap> fishFramesC;
    private ArrayList<Bitmap> fishFramesD;
    private ArrayList<Bitmap> jellyFramesA;
    private ArrayList<Bitmap> jellyFramesB;
    private ArrayList<Bitmap> jellyFramesC;
    private ArrayList<Bitmap> jellyFramesD;
    /**
     * Controls bubble creation, bubble drawing and bubble activation on touch.
     */
    private boolean bubblesEnabled;
    /**
     * Public and set directly by callers; when false, onDown slows no sprites.
     */
    public boolean dragEnabled;
    /**
     * All eight limits default to zero, which keeps their groups empty.
     */
    private int jellyGroupALimit;
    private int jellyGroupBLimit;
    private int jellyGroupCLimit;
    private int jellyGroupDLimit;
    private int fishGroupALimit;
    private int fishGroupBLimit;
    private int fishGroupCLimit;
    private int fishGroupDLimit;
    /**
     * Passed to every Fish, Jelly and Bubble constructor.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * bubbleImages needs at least one entry, since the first is used as the default bubble image.
     */
    public FishTankView(Context c, ArrayList<Bitmap> bubbleImages, ArrayList<Bitmap> fishFramesA, int screenWidth, int screenHeight, ArrayList<Bitmap> fishFramesB, ArrayList<Bitmap> fishFramesC, ArrayList<Bitmap> fishFramesD, ArrayList<Bitmap> jellyFramesA, ArrayList<Bitmap> jellyFramesB, ArrayList<Bitmap> jellyFramesC, ArrayList<Bitmap> jellyFramesD) {
        super(c);
        context = c;
        // The single-argument constructor registers this view as the listener for the gestures it
        // detects.
        gestureDetector = new GestureDetector(this);
        touchX = -1.0F;
        touchY = -1.0F;
        this.bubbleImages = bubbleImages;
        // Without a setBitmap call, bubbles use the first image.
        bubbleImage = bubbleImages.get(0);
        this.fishFramesA = fishFramesA;
        this.fishFramesB = fishFramesB;
        this.fishFramesC = fishFramesC;
        this.fishFramesD = fishFramesD;
        this.jellyFramesA = jellyFramesA;
        this.jellyFramesB = jellyFramesB;
        this.jellyFramesC = jellyFramesC;
        this.jellyFramesD = jellyFramesD;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // Runs after all fields are assigned, so initialize can rely on them.
        initialize();
    }

    /**
     * Resets the frame counter, builds the shared Paint and creates the bubble list and fish group
     * A.
     */
    private void initialize() {
        PreferenceManager.getDefaultSharedPreferences(context).edit();

        frameCount = -1;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Bitmap filtering smooths sprites when they are drawn scaled.
        paint.setFilterBitmap(true);
        paint.setDither(true);

        bubbles = new ArrayList<>();
        fishGroupA = new ArrayList<>();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Every event goes to the gesture detector, which calls back into onDown and onScroll.
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Only sprites already in the groups get this alpha; sprites added by later frames take
     * whatever their constructors give. Bubbles are not touched.
     */
    public void setAllAlpha(int alpha) {
        for (Jelly jelly : jellyGroupA) {
            jelly.setAlpha(alpha);
        }
        for (Jelly jelly : jellyGroupB) {
            jelly.setAlpha(alpha);
        }
        for (Jelly jelly : jellyGroupC) {
            jelly.setAlpha(alpha);
        }
        for (Jelly jelly : jellyGroupD) {
            jelly.setAlpha(alpha);
        }
        for (Fish fish : fishGroupA) {
            fish.setAlpha(alpha);
        }
        for (Fish fish : fishGroupB) {
            fish.setAlpha(alpha);
        }
        for (Fish fish : fishGroupC) {
            fish.setAlpha(alpha);
        }
        for (Fish fish : fishGroupD) {
            fish.setAlpha(alpha);
        }
    }

    /**
     * Like setAllAlpha, this resizes only the sprites that exist now, and it leaves bubbles alone.
     */
    public void setAllScale(int scale) {
        for (Jelly jelly : jellyGroupA) {
            jelly.resize(scale);
        }
        for (Jelly jelly : jellyGroupB) {
            jelly.resize(scale);
        }
        for (Jelly jelly : jellyGroupC) {
            jelly.resize(scale);
        }
        for (Jelly jelly : jellyGroupD) {
            jelly.resize(scale);
        }
        for (Fish fish : fishGroupA) {
            fish.resize(scale);
        }
        for (Fish fish : fishGroupB) {
            fish.resize(scale);
        }
        for (Fish fish : fishGroupC) {
            fish.resize(scale);
        }
        for (Fish fish : fishGroupD) {
            fish.resize(scale);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        frameCount++;
        // 10000 is a multiple of 5, so wrapping keeps the spawn rhythm: a spawn at 9995, then 9999
        // steps to 10000, resets to 0 and spawns again, five frames later.
        if (frameCount >= 10000) {
            frameCount = 0;
        }

        // Each group grows by one member every fifth frame until it reaches its limit.
        if (jellyGroupA.size() < jellyGroupALimit) {
            // The groups are checked separately, so they fill side by side. A limit of 3 set
            // before the first draw fills at frames 0, 5 and 10.
            if (frameCount % 5 == 0) {
                currentJelly = new Jelly(screenWidth, screenHeight, jellyFramesA);
                jellyGroupA.add(currentJelly);
            }
        }
        if (fishGroupA.size() < fishGroupALimit) {
            if (frameCount % 5 == 0) {
                currentFish = new Fish(screenWidth, screenHeight, fishFramesA);
                fishGroupA.add(currentFish);
            }
        }
        if (jellyGroupB.size() < jellyGroupBLimit) {
            if (frameCount % 5 == 0) {
                currentJelly = new Jelly(screenWidth, screenHeight, jellyFramesB);
                jellyGroupB.add(currentJelly);
            }
        }
        if (fishGroupB.size() < fishGroupBLimit) {
            if (frameCount % 5 == 0) {
                currentFish = new Fish(screenWidth, screenHeight, fishFramesB);
                fishGroupB.add(currentFish);
            }
        }
        if (jellyGroupC.size() < jellyGroupCLimit) {
            if (frameCount % 5 == 0) {
                currentJelly = new Jelly(screenWidth, screenHeight, jellyFramesC);
                jellyGroupC.add(currentJelly);
            }
        }
        if (fishGroupC.size() < fishGroupCLimit) {
            if (frameCount % 5 == 0) {
                currentFish = new Fish(screenWidth, screenHeight, fishFramesC);
                fishGroupC.add(currentFish);
            }
        }
        if (jellyGroupD.size() < jellyGroupDLimit) {
            if (frameCount % 5 == 0) {
                currentJelly = new Jelly(screenWidth, screenHeight, jellyFramesD);
                jellyGroupD.add(currentJelly);
            }
        }
        if (fishGroupD.size() < fishGroupDLimit) {
            if (frameCount % 5 == 0) {
                currentFish = new Fish(screenWidth, screenHeight, fishFramesD);
                fishGroupD.add(currentFish);
            }
        }

        // A new bubble is added on every frame while enabled, up to AppConfig.bubbleNumber. The list
        // is emptied only by setBitmap or configureBubbles.
        if (bubblesEnabled && bubbles.size() < AppConfig.bubbleNumber) {
            // The Bubble constructor takes screenHeight before screenWidth, the opposite order to
            // the Fish and Jelly constructors.
            Bubble bubble = new Bubble(bubbleImage, screenHeight, screenWidth, bubbleLevel);
            bubbles.add(bubble);
        }

        // The loops run to each group's limit, or to its current size while it is still filling.
        try {
            // Draw order sets the layering, with later sprites on top: jelly A, fish C, jelly B,
            // fish B, bubbles, jelly C, fish D, jelly D, then fish A. If a limit is lowered below
            // the group's size, the extra sprites stay in the list but are neither moved nor
            // drawn. They reappear where they stopped if the limit is raised again.
            for (int x = 0; x < Math.min(jellyGroupALimit, jellyGroupA.size()); x++) {
                currentJelly = jellyGroupA.get(x);
                move_animate_jelly(canvas, x);
            }
            for (int x = 0; x < Math.min(fishGroupCLimit, fishGroupC.size()); x++) {
                currentFish = fishGroupC.get(x);
                move_animate_fish(canvas, x);
            }
            for (int x = 0; x < Math.min(jellyGroupBLimit, jellyGroupB.size()); x++) {
                currentJelly = jellyGroupB.get(x);
                move_animate_jelly(canvas, x);
            }
            for (int x = 0; x < Math.min(fishGroupBLimit, fishGroupB.size()); x++) {
                currentFish = fishGroupB.get(x);
                move_animate_fish(canvas, x);
            }

            if (bubblesEnabled) {
                int count = Math.min(AppConfig.bubbleNumber, bubbles.size());
                for (int i = 0; i < count; i++) {
                    Bubble currentBubble = bubbles.get(i);
                    // Bubbles that a touch has activated are steered away from the latest touch
                    // point. The others drift in bubbleDirection.
                    if (currentBubble.isActive()) {
                        currentBubble.avoid(touchX, touchY);
                    } else {
                        currentBubble.move(bubbleDirection);
                    }
                    currentBubble.draw(canvas, paint);
                }
            }

            for (int x = 0; x < Math.min(jellyGroupCLimit, jellyGroupC.size()); x++) {
                currentJelly = jellyGroupC.get(x);
                move_animate_jelly(canvas, x);
            }
            for (int x = 0; x < Math.min(fishGroupDLimit, fishGroupD.size()); x++) {
                currentFish = fishGroupD.get(x);
                move_animate_fish(canvas, x);
            }
            for (int x = 0; x < Math.min(jellyGroupDLimit, jellyGroupD.size()); x++) {
                currentJelly = jellyGroupD.get(x);
                move_animate_jelly(canvas, x);
            }
            for (int x = 0; x < Math.min(fishGroupALimit, fishGroupA.size()); x++) {
                currentFish = fishGroupA.get(x);
                move_animate_fish(canvas, x);
            }
        } catch (Exception e) {
            // An exception skips the layers still to come for this frame only, because invalidate
            // after the catch still schedules the next draw.
            e.printStackTrace();
        }
        // Asks for another onDraw at once, which makes the animation loop continuous. Sprite
        // speeds are therefore per frame, not per unit of time.
        invalidate();
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Stored even when drag and bubbles are off, as active bubbles are pushed away from this
        // point during later draws.
        touchX = event.getX();
        touchY = event.getY();
        if (dragEnabled) {
            // These counts use the same limit-capped bounds as the draw loops, so hidden sprites
            // cannot be touched.
            int jellyCountA = Math.min(jellyGroupALimit, jellyGroupA.size());
            int jellyCountB = Math.min(jellyGroupBLimit, jellyGroupB.size());
            int jellyCountC = Math.min(jellyGroupCLimit, jellyGroupC.size());
            int jellyCountD = Math.min(jellyGroupDLimit, jellyGroupD.size());
            for (int i = 0; i < jellyCountA; i++) {
                currentJelly = jellyGroupA.get(i);
                // The hit box runs from the sprite's x and y, cut to int, across its current
                // bitmap's width and height.
                Region r = new Region((int) currentJelly.getX(), (int) currentJelly.getY(), (int) currentJelly.getX() + currentJelly.getBitmap().getWidth(), (int) currentJelly.getY() + currentJelly.getBitmap().getHeight());
                // Every sprite whose box holds the point is slowed, so one touch on overlapping
                // sprites slows all of them.
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentJelly.slowDown();
                }
            }
            for (int i = 0; i < jellyCountB; i++) {
                currentJelly = jellyGroupB.get(i);
                Region r = new Region((int) currentJelly.getX(), (int) currentJelly.getY(), (int) currentJelly.getX() + currentJelly.getBitmap().getWidth(), (int) currentJelly.getY() + currentJelly.getBitmap().getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentJelly.slowDown();
                }
            }
            for (int i = 0; i < jellyCountC; i++) {
                currentJelly = jellyGroupC.get(i);
                Region r = new Region((int) currentJelly.getX(), (int) currentJelly.getY(), (int) currentJelly.getX() + currentJelly.getBitmap().getWidth(), (int) currentJelly.getY() + currentJelly.getBitmap().getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentJelly.slowDown();
                }
            }
            for (int i = 0; i < jellyCountD; i++) {
                currentJelly = jellyGroupD.get(i);
                Region r = new Region((int) currentJelly.getX(), (int) currentJelly.getY(), (int) currentJelly.getX() + currentJelly.getBitmap().getWidth(), (int) currentJelly.getY() + currentJelly.getBitmap().getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentJelly.slowDown();
                }
            }

            // Fish are tested after jellies in the same way, from group A to group D.
            int fishCountA = Math.min(fishGroupALimit, fishGroupA.size());
            int fishCountB = Math.min(fishGroupBLimit, fishGroupB.size());
            int fishCountC = Math.min(fishGroupCLimit, fishGroupC.size());
            int fishCountD = Math.min(fishGroupDLimit, fishGroupD.size());
            for (int i = 0; i < fishCountA; i++) {
                currentFish = fishGroupA.get(i);
                Region r = new Region((int) currentFish.getX(), (int) currentFish.getY(), (int) currentFish.getX() + currentFish.getBitmap().getWidth(), (int) currentFish.getY() + currentFish.getBitmap().getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentFish.slowDown();
                }
            }
            for (int i = 0; i < fishCountB; i++) {
                currentFish = fishGroupB.get(i);
                Region r = new Region((int) currentFish.getX(), (int) currentFish.getY(), (int) currentFish.getX() + currentFish.getBitmap().getWidth(), (int) currentFish.getY() + currentFish.getBitmap().getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentFish.slowDown();
                }
            }
            for (int i = 0; i < fishCountC; i++) {
                currentFish = fishGroupC.get(i);
                Region r = new Region((int) currentFish.getX(), (int) currentFish.getY(), (int) currentFish.getX() + currentFish.getBitmap().getWidth(), (int) currentFish.getY() + currentFish.getBitmap().getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentFish.slowDown();
                }
            }
            for (int i = 0; i < fishCountD; i++) {
                currentFish = fishGroupD.get(i);
                Region r = new Region((int) currentFish.getX(), (int) currentFish.getY(), (int) currentFish.getX() + currentFish.getBitmap().getWidth(), (int) currentFish.getY() + currentFish.getBitmap().getHeight());
                if (r.contains((int) event.getX(), (int) event.getY())) {
                    currentFish.slowDown();
                }
            }

        }
        if (bubblesEnabled) {
            int count = Math.min(AppConfig.bubbleNumber, bubbles.size());
            // Bubbles whose centre lies within 100px of the touch start being pushed away from it.
            for (int i = 0; i < count; i++) {
                Bubble currentBubble = bubbles.get(i);
                // The centre is the top-left corner plus half the bitmap size. A 40x40 bubble at
                // (50, 200) has its centre at (70, 220); a touch at (150, 300) is 80 away on each
                // axis and activates it.
                float centerX = currentBubble.getX() + (currentBubble.getBitmap().getWidth() / 2.0f);
                float centerY = currentBubble.getY() + (currentBubble.getBitmap().getHeight() / 2.0f);
                // The test is a square 200px wide, checked per axis, not a circle. A bubble whose
                // centre x equals the touch x exactly is not activated.
                if (!currentBubble.isActive() && Math.abs(centerX - touchX) <= 100.0f && Math.abs(centerY - touchY) <= 100.0f && centerX != touchX) {
                    currentBubble.setActive(true);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Passes only the scroll distances on to onScrolled; the two events are not used.
        onScrolled(distanceX, distanceY);
        return true;
    }

    /**
     * Bubbles are cleared even for an unmatched selection, which leaves the image unchanged. "1"
     * and "2" need bubbleImages to hold at least 2 and 3 images.
     */
    public void setBitmap(String selection) {
        bubbles.clear();
        // A null selection throws NullPointerException from the String switch, after the bubbles
        // are already cleared.
        switch (selection) {
            case "0":
                bubbleImage = bubbleImages.get(0);
                break;
            case "1":
                bubbleImage = bubbleImages.get(1);
                break;
            case "2":
                bubbleImage = bubbleImages.get(2);
                break;
        }
    }

    /**
     * direction must be a decimal integer string, or parseInt throws NumberFormatException after
     * the bubbles have already been cleared.
     */
    public void configureBubbles(String direction, boolean enabled, int level) {
        // After clearing, later draws rebuild the bubbles one per frame. Level reaches a Bubble
        // here only through its constructor, so the rebuilt bubbles use the new level.
        bubbles.clear();
        bubbleDirection = Integer.parseInt(direction);
        // Turning bubbles off also stops their drawing and activation on touch. The list stays
        // empty because it was just cleared.
        bubblesEnabled = enabled;
        bubbleLevel = level;
    }

    /**
     * Takes effect on the next onDraw. Raising a limit adds fish every fifth frame; lowering one
     * only hides the extras.
     */
    public void setFishGroupLimits(int ga, int gb, int gc, int gd) {
        fishGroupALimit = ga;
        fishGroupBLimit = gb;
        fishGroupCLimit = gc;
        fishGroupDLimit = gd;
    }

    /**
     * Works the same way for the jelly groups, with the same spawn and hiding behaviour.
     */
    public void setJellyGroupLimits(int ga, int gb, int gc, int gd) {
        jellyGroupALimit = ga;
        jellyGroupBLimit = gb;
        jellyGroupCLimit = gc;
        jellyGroupDLimit = gd;
    }

    public void onScrolled(float distanceX, float distanceY) {

    }

    /**
     * Flings, long presses, show-press and single taps have no effect on the scene.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Works on currentJelly, which the caller sets first. The index x is not read here.
     */
    public void move_animate_jelly(Canvas canvas, int x) {
        // The animation frame moves on only on multiples of AppConfig.frameStep, while position
        // changes every draw. With a frameStep of 3, frames change on draws 0, 3 and 6. A
        // frameStep of zero makes the modulo throw ArithmeticException, which onDraw catches, so
        // the rest of that frame's layers go undrawn.
        if (frameCount % AppConfig.frameStep == 0) {
            currentJelly.nextFrame();
        }
        currentJelly.move();
        currentJelly.draw(canvas, paint);
    }

    /**
     * Same steps as move_animate_jelly, applied to currentFish.
     */
    public void move_animate_fish(Canvas canvas, int x) {
        if (frameCount % AppConfig.frameStep == 0) {
            currentFish.nextFrame();
        }
        currentFish.move();
        currentFish.draw(canvas, paint);
    }
}
