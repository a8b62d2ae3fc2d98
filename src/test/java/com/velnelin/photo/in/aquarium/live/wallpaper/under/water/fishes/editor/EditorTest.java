/*
 * Drives the editor's screens under Robolectric: a frame picked in the grid opens the editor,
 * which shows a picked photo and saves pictures; the editor's fish tank animates and reacts to
 * touch; the settings screen restores and writes preferences that the tank reads again on resume;
 * and the saved-pictures grid lists what the editor wrote. The tests share the default
 * SharedPreferences and static fields on the splash, start-screen and config classes. setUp resets
 * those fields before each test so that no ad state or count carries over. The helpers advance the
 * main looper in fixed steps, and save also sleeps in real time so the saving worker thread can
 * finish.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import static com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AquariumTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.*;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.creations.Bg_Grid_Creations;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.e.FishTankView;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.sprites.*;

import java.io.*;
import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The editor, its tank, settings and saved pictures through the screens; settings' save rules. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The twelve seek bars in the order used by the saved and defaults arrays: the eight numbered
     * bars, then fish speed, fish size, bubble count and bubble size.
     */
    private static final int[] BARS = {R.id.seekbar_1, R.id.seekbar_2, R.id.seekbar_3, R.id.seekbar_4, R.id.seekbar_5,
            R.id.seekbar_6, R.id.seekbar_7, R.id.seekbar_8, R.id.fishspeed_seekbar, R.id.fishsize_seekbar,
            R.id.bubblecount_seekbar, R.id.bubblesize_seekbar};
    /**
     * The app-wide default preferences. Tests write them before opening a screen and read them
     * after changing a control.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Static fields outlive a single test in the same JVM, so each one goes back to a known
        // start here. This includes bubble number 50 and fish speed 60, which match the settings
        // defaults checked later.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SplashScreen.interstitialAd = null;
        SplashScreen.adShowCount = 0;
        SplashScreen.adTimerFinished = false;
        SplashScreen.nativeAdLoaders = null;
        StartActivity_main.popupAdReady = false;
        StartActivity_main.loadedAds.clear();
        AppConfig.bubbleNumber = 50;
        AppConfig.fishSpeed = 60;
    }

    @Test
    public void frameThreeOpensInEditorShowsPickedPhotoAndSaves() throws Exception {
        BgGrid_Vertical grid = Robolectric.setupActivity(BgGrid_Vertical.class);
        RecyclerView frames = grid.findViewById(R.id.recyclerView);
        // Scrolling to position 3 and idling lets the RecyclerView bind that row; without this,
        // the holder lookup for an item off screen can return null.
        frames.scrollToPosition(3);
        idle();
        frames.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.iv_recycle).performClick();
        // The editor is built from the intent the grid click started, so it sees the same extras.
        // Its frame must be the drawable created from AppConfig.frames[3].
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        ImageView frame = editor.findViewById(R.id.editor_frame);
        assertEquals(AppConfig.frames[3], shadowOf(frame.getDrawable()).getCreatedFromResId());

        editor.findViewById(R.id.editor_pick).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Real 7x5 PNG bytes are registered under a content URI, so the editor decodes an actual
        // image. A width of 7 then proves the picked photo is the one shown, not some default.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/photo/1");
        shadowOf(editor.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the pick as if the gallery had returned RESULT_OK with that URI.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ImageView photo = editor.findViewById(R.id.editor_photo);
        assertEquals(7, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        save(editor);
        assertEquals(1, MainActivity.getSavedFolder().list().length);
    }

    @Test
    public void editorTankFillsMovesAndTouchedFishSpeedOff() {
        FishTankView tank = tank(Robolectric.setupActivity(MainActivity.class));
        // Forty frames let the tank fill its groups; after that, every group in GROUPS must hold
        // exactly 2 sprites.
        draw(tank, 40);
        for (String name : GROUPS) {
            assertEquals(2, group(tank, name).size());
        }
        Fish fish = (Fish) group(tank, "fishGroupA").get(1);
        Jelly jelly = (Jelly) group(tank, "jellyGroupD").get(1);
        Bubble bubble = (Bubble) group(tank, "bubbles").get(0);
        float fishX = fish.getX();
        float jellyX = jelly.getX();
        float bubbleY = bubble.getY();
        // One frame after a touch just inside the fish's top-left corner, that fish must sit
        // exactly 10 px left of where it was. The untouched jelly and bubble must still have
        // moved.
        touch(tank, fishX + 1, fish.getY() + 1);
        draw(tank, 1);
        assertEquals(fishX - 10, fish.getX(), 0);
        assertNotEquals(jellyX, jelly.getX(), 0);
        assertNotEquals(bubbleY, bubble.getY(), 0);
    }

    @Test
    public void settingsFromEditorRestoreEveryControlAndTheTankFollowsChanges() {
        // Values the settings screen must show, in BARS order. The last four are also written
        // below as fishspeed, fishsize, bubblenumber and bubblesize.
        int[] saved = {1, 2, 3, 4, 5, 6, 7, 8, 40, 20, 30, 3};
        for (int i = 0; i < 8; i++) {
            prefs.edit().putInt("seekbar" + (i + 1), saved[i]).apply();
        }
        // A bubble_selection of "1" must select the second radio button and the Bubble2 label.
        // With touchfish false, the fish checkbox is unchecked and dragging in the tank is off.
        prefs.edit().putInt("fishspeed", 40).putInt("fishsize", 20).putInt("bubblenumber", 30).putInt("bubblesize", 3)
                .putString("bubble_selection", "1").putBoolean("touchfish", false).putBoolean("touchbubble", false)
                .putBoolean("double_tap", true).apply();
        ActivityController<MainActivity> editorCtl = Robolectric.buildActivity(MainActivity.class).setup();
        FishTankView tank = tank(editorCtl.get());
        draw(tank, 30);
        // fishsize 20 shows from the first open, in every group: 0.65 of the 60 px reference.
        assertEquals(39, ((Fish) group(tank, "fishGroupA").get(0)).getBitmap().getWidth());
        assertEquals(39, ((Jelly) group(tank, "jellyGroupD").get(0)).getBitmap().getWidth());
        assertFalse(tank.dragEnabled);
        editorCtl.get().findViewById(R.id.editor_settings).performClick();
        Intent open = shadowOf(editorCtl.get()).getNextStartedActivity();
        // The editor is paused while settings is in front, so the later resume is where it reads
        // the changed preferences again.
        editorCtl.pause();

        ActivityController<Settings_Activity_new> settingsCtl = Robolectric.buildActivity(Settings_Activity_new.class, open).setup();
        Activity settings = settingsCtl.get();
        for (int i = 0; i < BARS.length; i++) {
            assertEquals(saved[i], bar(settings, BARS[i]).getProgress());
        }
        // A bubble size of 3 must show the "big" label, while the default of 0 shows the "random"
        // label in the defaults test.
        assertEquals(settings.getString(R.string.bubble_size_big), text(settings, R.id.bubblesize_text));
        assertTrue(checked(settings, R.id.radio_bubble2));
        assertEquals("Current Bubble : Bubble2", text(settings, R.id.subtext_bubble));
        assertFalse(checked(settings, R.id.fish_checkbox));
        assertFalse(checked(settings, R.id.bubble_check));
        assertTrue(checked(settings, R.id.double_tap_check));

        // Three changes: bar 1 set to 5, the third bubble chosen, and the fish-touch row toggled
        // on. Bar values are only written on pause, so settings must pause before the editor
        // resumes.
        bar(settings, R.id.seekbar_1).setProgress(5);
        settings.findViewById(R.id.radio_bubble3).performClick();
        settings.findViewById(R.id.view_check_fish).performClick();
        settingsCtl.pause();
        editorCtl.resume();
        draw(tank, 30);
        // Bar 1 now sets the size of fishGroupA at 5, and new fish still use the size-20 width of
        // 39 px.
        assertEquals(5, group(tank, "fishGroupA").size());
        assertEquals(39, ((Fish) group(tank, "fishGroupA").get(4)).getBitmap().getWidth());
        // The private bubbleImage field is read by reflection; it must come from
        // bubbleDrawables[2], the third bubble.
        Bitmap bubbleImage = ReflectionHelpers.getField(tank, "bubbleImage");
        assertEquals(AppConfig.bubbleDrawables[2], shadowOf(bubbleImage).getCreatedFromResId());
        assertTrue(tank.dragEnabled);
    }

    @Test
    public void settingsDefaultsThenNamedControlsSaveOnChangeAndNumberedBarsOnPause() {
        ActivityController<Settings_Activity_new> controller = Robolectric.buildActivity(Settings_Activity_new.class).setup();
        Activity settings = controller.get();
        // Defaults in BARS order when no preference has been saved.
        int[] defaults = {2, 2, 2, 2, 2, 2, 2, 2, 60, 10, 50, 0};
        for (int i = 0; i < BARS.length; i++) {
            assertEquals(defaults[i], bar(settings, BARS[i]).getProgress());
        }
        assertEquals(settings.getString(R.string.bubble_size_random), text(settings, R.id.bubblesize_text));
        assertTrue(checked(settings, R.id.radio_bubble1));
        assertTrue(checked(settings, R.id.fish_checkbox));
        assertTrue(checked(settings, R.id.bubble_check));
        assertFalse(checked(settings, R.id.double_tap_check));

        // Named controls save as soon as they change, while numbered bars such as seekbar2 are
        // only written when the screen pauses, as the two checks on seekbar2 show.
        bar(settings, R.id.fishspeed_seekbar).setProgress(80);
        bar(settings, R.id.seekbar_2).setProgress(7);
        settings.findViewById(R.id.radio_bubble2).performClick();
        settings.findViewById(R.id.view_check_bubble).performClick();
        assertEquals(80, prefs.getInt("fishspeed", 0));
        assertEquals("1", prefs.getString("bubble_selection", null));
        assertFalse(prefs.getBoolean("touchbubble", true));
        assertFalse(prefs.contains("seekbar2"));
        controller.pause();
        assertEquals(7, prefs.getInt("seekbar2", 0));

        // The banner shows only with a network.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ad_lay).getVisibility());
        // With no active network in the shadow connectivity service, a newly set-up settings
        // screen must hide the ad layout.
        shadowOf((android.net.ConnectivityManager) settings.getSystemService(Activity.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity offline = Robolectric.setupActivity(Settings_Activity_new.class);
        assertEquals(View.GONE, offline.findViewById(R.id.ad_lay).getVisibility());
    }

    @Test
    public void savedButtonShowsAnEmptyGridThenTheEditorsTwoSavedPictures() throws Exception {
        // The same home screen is reused after two saves, so the grid count reflects only the
        // files written between the two openings.
        LaunchActivity home = Robolectric.setupActivity(LaunchActivity.class);
        openSaved(home, 0, View.VISIBLE);
        MainActivity editor = Robolectric.setupActivity(MainActivity.class);
        save(editor);
        save(editor);
        openSaved(home, 2, View.GONE);
    }

    /**
     * Clicks the saved-pictures button, then polls the application-wide queue of started
     * activities up to 30 times, with 100 ms of looper time each. The start can therefore come
     * after delayed work. It then builds the creations grid from that intent and checks its item
     * count and whether the empty text shows.
     */
    private static void openSaved(LaunchActivity home, int pictures, int emptyText) {
        home.findViewById(R.id.savedpics).performClick();
        Intent next = null;
        for (int i = 0; i < 30 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Bg_Grid_Creations.class.getName(), next.getComponent().getClassName());
        Activity saved = Robolectric.buildActivity(Bg_Grid_Creations.class, next).setup().get();
        assertEquals(pictures, ((GridView) saved.findViewById(R.id.creations_grid)).getAdapter().getCount());
        assertEquals(emptyText, saved.findViewById(R.id.creations_empty).getVisibility());
    }

    /** Saves: the HUD shows until the worker's "Saved" toast. */
    private static void save(MainActivity editor) throws Exception {
        // The toast count from before the click lets the loop spot the new toast. Each of up to
        // 100 rounds runs 100 ms of looper time plus a 20 ms real sleep, so the worker thread
        // progresses while its posted UI work runs on the looper.
        int toasts = ShadowToast.shownToastCount();
        editor.findViewById(R.id.editor_save).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            idle();
            Thread.sleep(20);
        }
        // By the time the toast has appeared, the progress dialog must already be dismissed.
        assertFalse(hud.isShowing());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static FishTankView tank(MainActivity editor) {
        // The tank is taken as the third child (index 2) of the editor canvas, so reordering that
        // container's children breaks this cast.
        return (FishTankView) ((ViewGroup) editor.findViewById(R.id.editor_canvas)).getChildAt(2);
    }

    private static SeekBar bar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * CompoundButton covers both the checkboxes and the radio buttons checked here.
     */
    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }
}
