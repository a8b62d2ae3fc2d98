/*
 * Robolectric tests that build a FishTankView with 300×300 bounds and two-frame 20×10 image lists.
 * They call draw directly and read the group lists by field name through reflection. setUp resets
 * the static AppConfig values and MainActivity.referenceSprite before each test, since tests
 * change them. Fish, Jelly and Bubble are also built alone to check sizing, movement and
 * respawning.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import static org.junit.Assert.*;

import android.graphics.*;
import android.view.MotionEvent;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.MainActivity;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.e.FishTankView;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

/** The tank's spawn, image, alpha and touch rules; Fish, Jelly and Bubble on their own. */
@RunWith(RobolectricTestRunner.class)
public class AquariumTest {
    /**
     * Field names read by group(). Their order matches the limits arrays: fish A to D, then jelly
     * A to D.
     */
    static final String[] GROUPS = {"fishGroupA", "fishGroupB", "fishGroupC", "fishGroupD",
            "jellyGroupA", "jellyGroupB", "jellyGroupC", "jellyGroupD"};

    /** Records each bitmap drawn and its paint. */
    private static class Recorder extends Canvas {
        /**
         * Both lists grow in drawing order, so a test can index the nth drawBitmap call.
         */
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Paint> paints = new ArrayList<>();

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
            paints.add(paint);
        }
    }

    @Before
    public void setUp() {
        MainActivity.referenceSprite = bitmap(20, 10);
        AppConfig.fishSpeed = 60;
        AppConfig.bubbleNumber = 50;
        // With frameStep 3, the second test expects the image to switch every third draw.
        AppConfig.frameStep = 3;
    }

    /** Bubbles grow by one each draw up to their number; every member is drawn while groups fill. */
    @Test
    public void eachGroupGrowsByOneEveryFifthDrawUpToItsLimit() {
        // With 20 bubbles, the bubble count rises through draw 20 and then holds for the last ten
        // draws.
        AppConfig.bubbleNumber = 20;
        FishTankView tank = tank(frames());
        tank.setFishGroupLimits(0, 2, 3, 4);
        tank.setJellyGroupLimits(4, 3, 2, 1);
        tank.configureBubbles("0", true, 1);
        int[] limits = {0, 2, 3, 4, 4, 3, 2, 1};
        for (int draw = 1; draw <= 30; draw++) {
            Recorder drawn = new Recorder();
            tank.draw(drawn);
            // The count starts with the bubbles, since each bubble is also drawn as one bitmap.
            int members = Math.min(20, draw);
            for (int g = 0; g < 8; g++) {
                members += group(tank, GROUPS[g]).size();
                // A group holds ceil(draw / 5) members, capped at its limit. Draw 1 gives (1+4)/5
                // = 1 and draw 6 gives 2, and fish group C (limit 3) holds 3 from draw 11.
                assertEquals(Math.min(limits[g], (draw + 4) / 5), group(tank, GROUPS[g]).size());
            }
            assertEquals(Math.min(20, draw), group(tank, "bubbles").size());
            // Each bubble and group member is drawn once per draw, so the bitmap count equals
            // their total.
            assertEquals(members, drawn.bitmaps.size());
        }
    }

    @Test
    public void imageChangesEveryFrameStepAndSetAllAlphaReachesTheDrawingPaint() {
        ArrayList<Bitmap> fishFrames = frames();
        Bitmap a = fishFrames.get(0);
        Bitmap b = fishFrames.get(1);
        FishTankView tank = tank(fishFrames);
        tank.setFishGroupLimits(1, 0, 0, 0);
        Recorder drawn = new Recorder();
        for (int i = 0; i < 7; i++) {
            tank.draw(drawn);
        }
        // Seven draws show b three times, then a three times, then b again; the first image drawn
        // is the second frame.
        assertEquals(Arrays.asList(b, b, b, a, a, a, b), drawn.bitmaps);

        tank = tank(frames());
        tank.setFishGroupLimits(1, 0, 0, 0);
        tank.setJellyGroupLimits(0, 0, 0, 1);
        drawn = new Recorder();
        tank.draw(drawn);
        tank.setAllAlpha(77);
        tank.draw(drawn);
        // The test counts two sprites per draw here, so index 0 comes from before setAllAlpha and
        // indices 2 and 3 from after it.
        assertNotEquals(77, drawn.paints.get(0).getAlpha());
        assertEquals(77, drawn.paints.get(2).getAlpha());
        assertEquals(77, drawn.paints.get(3).getAlpha());
    }

    @Test
    public void touchSpeedsTouchedFishOnlyWhenEnabledAndPushesNearBubblesAway() {
        FishTankView tank = tank(frames());
        tank.setFishGroupLimits(1, 0, 0, 0);
        tank.setJellyGroupLimits(1, 0, 0, 0);
        tank.configureBubbles("0", true, 1);
        draw(tank, 1);
        Fish fish = (Fish) group(tank, "fishGroupA").get(0);
        Jelly jelly = (Jelly) group(tank, "jellyGroupA").get(0);
        Bubble bubble = (Bubble) group(tank, "bubbles").get(0);
        // Each pass touches both sprites and draws once. The touched fish moves left and the jelly
        // right, by 4 with dragging off and by 10 with it on.
        for (int speed : new int[]{4, 10}) {
            tank.dragEnabled = speed == 10;
            float fishX = fish.getX();
            float jellyX = jelly.getX();
            float bubbleX = bubble.getX();
            // Adding 1 puts the touch just inside the sprite's top-left corner.
            touch(tank, fishX + 1, fish.getY() + 1);
            touch(tank, jellyX + 1, jelly.getY() + 1);
            draw(tank, 1);
            assertEquals(fishX - speed, fish.getX(), 0);
            assertEquals(jellyX + speed, jelly.getX(), 0);
            // With direction "0", the bubble moves right in both passes.
            assertTrue(bubble.getX() > bubbleX);
        }
        float x = bubble.getX();
        float y = bubble.getY();
        // A touch 6 px right of and below the bubble's corner pushes it up and left by 8 on each
        // axis within one draw.
        touch(tank, x + 6, y + 6);
        draw(tank, 1);
        assertEquals(x - 8, bubble.getX(), 0);
        assertEquals(y - 8, bubble.getY(), 0);
    }

    @Test
    public void bubbleSizeLevelsAndDirections() {
        Bitmap source = bitmap(100, 100);
        // The -1 fills index 0, which the loop skips. Levels 1 to 4 size a 100 px source to 10,
        // 20, 30 and 25 px.
        int[] widths = {-1, 10, 20, 30, 25};
        for (int level = 1; level < 5; level++) {
            assertEquals(widths[level], new Bubble(source, 300, 300, level).getBitmap().getWidth());
        }
        for (int i = 0; i < 30; i++) {
            // Level 0 picks a random width from 1 to 29 px, so it is sampled 30 times.
            int width = new Bubble(source, 300, 300, 0).getBitmap().getWidth();
            assertTrue(width >= 1 && width < 30);
        }

        Bubble right = new Bubble(source, 300, 300, 1);
        float x = right.getX();
        float y = right.getY();
        right.move(0);
        assertTrue(right.getX() > x && right.getY() <= y);
        // Past the right edge, the bubble wraps to x = -10, one bubble width off the left side.
        assertEquals(-10, moveUntil(right, 0, -10), 0);
        // The wrapped y lands in the middle third, 100 to 199, of the 300 px height.
        assertTrue(right.getY() >= 100 && right.getY() < 200);

        Bubble left = new Bubble(source, 300, 300, 1);
        x = left.getX();
        left.move(1);
        assertTrue(left.getX() < x);
        // Moving left, the bubble wraps to 310, the width plus one bubble width.
        assertEquals(310, moveUntil(left, 1, 310), 0);

        // Starting above the top, a rising bubble's first move wraps it to the bottom.
        Bubble up = new Bubble(source, 300, 300, 1);
        up.move(2);
        assertEquals(310, up.getY(), 0);
        up.move(2);
        assertTrue(up.getY() < 310);
        assertEquals(310, moveUntil(up, 2, 310), 0);
        // The wrapped x lands in the middle third of the width.
        assertTrue(up.getX() >= 100 && up.getX() < 200);
    }

    @Test
    public void resizeMapsLevelToAScaleOfTheReferenceSprite() {
        MainActivity.referenceSprite = bitmap(100, 200);
        // Levels sit on both sides of each step: 0 to 5 give 40, 6 to 10 give 45, 11 to 15 give
        // 50, 16 to 20 give 65, 21 to 25 give 70, 26 to 30 give 75, and -1 and 31 give 20. Heights
        // stay twice the width, like the 100×200 reference.
        int[] levels = {-1, 0, 5, 6, 10, 11, 15, 16, 20, 21, 25, 26, 30, 31};
        int[] widths = {20, 40, 40, 45, 45, 50, 50, 65, 65, 70, 70, 75, 75, 20};
        for (int i = 0; i < levels.length; i++) {
            Fish fish = new Fish(300, 300, frames());
            fish.resize(levels[i]);
            Jelly jelly = new Jelly(300, 300, frames());
            jelly.resize(levels[i]);
            for (Bitmap bitmap : new Bitmap[]{fish.getBitmap(), jelly.getBitmap()}) {
                assertEquals(widths[i], bitmap.getWidth());
                assertEquals(2 * widths[i], bitmap.getHeight());
            }
        }
    }

    @Test
    public void fishAndJellyRespawnOnTheirEntrySideAtBaseSpeed() {
        Fish fish = new Fish(100, 50, frames());
        Jelly jelly = new Jelly(100, 50, frames());
        // After slowDown, the later assertions expect a base speed of 4 px per move.
        fish.slowDown();
        jelly.slowDown();

        float x = fish.getX();
        // The loop stops when x jumps up, that is, when the fish respawns; x keeps the last
        // position before the jump.
        for (int i = 0; i < 100 && fish.getX() <= x; i++) {
            x = fish.getX();
            fish.move();
        }
        // The fish leaves after passing between -10 and -20, then reappears 120 to 169 px right
        // with y inside the 50 px height.
        assertTrue(x > -20 && x <= -10);
        assertTrue(fish.getX() >= 120 && fish.getX() < 170 && fish.getY() >= 0 && fish.getY() < 50);
        x = fish.getX();
        fish.move();
        assertEquals(x - 4, fish.getX(), 0);

        x = jelly.getX();
        for (int i = 0; i < 100 && jelly.getX() >= x; i++) {
            x = jelly.getX();
            jelly.move();
        }
        assertTrue(x >= 110 && x < 120);
        // The jelly mirrors the fish. It leaves past 110 and reappears between -20 and -119,
        // moving right.
        assertTrue(jelly.getX() <= -20 && jelly.getX() > -120 && jelly.getY() >= 0 && jelly.getY() < 50);
        x = jelly.getX();
        jelly.move();
        assertEquals(x + 4, jelly.getX(), 0);
    }

    /**
     * Returns target on an exact hit within 400 moves, else NaN, so the caller's assertEquals
     * fails on a miss. Direction 2 tests y; the other directions test x.
     */
    private static float moveUntil(Bubble bubble, int direction, float target) {
        for (int i = 0; i < 400; i++) {
            bubble.move(direction);
            if ((direction == 2 ? bubble.getY() : bubble.getX()) == target) {
                return target;
            }
        }
        return Float.NaN;
    }

    // No bitmap: Robolectric's legacy canvas throws on sprites drawn past a bitmap's edge.
    static void draw(FishTankView tank, int times) {
        for (int i = 0; i < times; i++) {
            tank.draw(new Canvas());
        }
    }

    static void touch(FishTankView tank, float x, float y) {
        // Only ACTION_DOWN is sent, and the test expects the tank to react on the next draw.
        tank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static List<?> group(FishTankView tank, String name) {
        // The field is read by name, so renaming it breaks these tests at run time, not at compile
        // time.
        return ReflectionHelpers.getField(tank, name);
    }

    private static Bitmap bitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private static ArrayList<Bitmap> frames() {
        // Returns two distinct bitmaps in a new mutable list each call, so resizing one sprite's
        // frames leaves other lists alone.
        return new ArrayList<>(Arrays.asList(bitmap(20, 10), bitmap(20, 10)));
    }

    private FishTankView tank(ArrayList<Bitmap> fishA) {
        // The first list holds the bubble images. Fish A uses the caller's list so the test can
        // compare drawn images; every other group gets its own new list.
        return new FishTankView(RuntimeEnvironment.getApplication(), frames(), fishA, 300, 300,
                frames(), frames(), frames(), frames(), frames(), frames(), frames());
    }
}
