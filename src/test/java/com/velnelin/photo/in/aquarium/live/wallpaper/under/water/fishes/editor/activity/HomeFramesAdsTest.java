/*
 * Drives the home screen (LaunchActivity), the frame grid (BgGrid_Vertical), the editor
 * (MainActivity) and StartActivity_main under Robolectric, asserting which screen each tap opens
 * and how native and interstitial ads are placed and gated. The ad gate and ad caches are static
 * fields on SplashScreen and StartActivity_main, so reset() puts them back before every test and
 * each test then sets only what its case needs. Native ads arrive as main-looper posts whose
 * headline is always AD, and an interstitial's load and close callbacks are posts too, so tests
 * drain or advance the main looper before asserting. next() is the shared way to wait for a launch
 * and to prove there was exactly one.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.AppConfig;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.CachedAd;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.StartActivity_main;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.creations.Bg_Grid_Creations;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

/** Home, the frame grid and the ads through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFramesAdsTest {
    /**
     * Equal to the headline every UnifiedNativeAd returns, so finding it in an ad_headline view
     * shows a native ad was bound there.
     */
    private static final String AD = "Sponsored app";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Gate state starts shut to nothing: no interstitial, none counted as shown, timer not
        // finished, no cached loaders or start-screen ads.
        SplashScreen.interstitialAd = null;
        SplashScreen.adShowCount = 0;
        SplashScreen.adTimerFinished = false;
        SplashScreen.nativeAdLoaders = null;
        // Its callbacks are empty, so running this timer changes nothing; tests set
        // adTimerFinished by hand to pick a gate case.
        SplashScreen.adTimer = new CountDownTimer(1, 1) {
            public void onTick(long l) {}
            public void onFinish() {}
        };
        StartActivity_main.popupAdReady = false;
        StartActivity_main.popupAd = null;
        StartActivity_main.loadedAds.clear();
    }

    private static void run(long ms) {
        // Moves the paused main looper's clock forward by ms and runs each task falling due, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets time pass, drawing frames as Android would (the drawer slides in its draw calls). */
    private static void frames(Activity a) {
        // The 1x1 bitmap only gives draw() a target; frames are drawn for their side effect of
        // advancing the drawer's slide, ten steps of 100 ms making one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            run(100);
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The one activity started next (background work included); fails if a second follows. */
    private Intent next() throws InterruptedException {
        Intent in = null;
        // Polls up to 40 rounds of 100 ms looper time; the 10 ms real sleep lets work on other
        // threads post back to the main looper, so a launch from background work is still caught
        // within about four looper seconds.
        for (int i = 0; i < 40 && in == null; i++) {
            run(100);
            in = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        // One more second, then nothing else may start: this catches a screen that launches twice,
        // for instance directly and again after an ad closes.
        run(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        return in;
    }

    private static String what(Intent in) {
        if (in.getComponent() != null) return in.getComponent().getClassName();
        // A share goes through a chooser, so the wrapped intent's text is returned; in the drawer
        // loop p = 3 gives the share message this way.
        if (Intent.ACTION_CHOOSER.equals(in.getAction())) {
            return ((Intent) in.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        }
        // Otherwise the data URI, as for the market links.
        return in.getDataString();
    }

    private List<UnifiedNativeAd> ads(int n) {
        List<UnifiedNativeAd> got = new ArrayList<>();
        // The listener appends each delivered ad, but loadAds only posts the deliveries, so the
        // list stays empty until the idle below runs them.
        new AdLoader.Builder(app, "unit").forUnifiedNativeAd(got::add).build()
                .loadAds(new AdRequest.Builder().build(), n);
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    private void interstitial(boolean loaded) {
        // A fresh interstitial each call, so no loaded flag or listener carries over from an
        // earlier case.
        SplashScreen.interstitialAd = new InterstitialAd(app);
        if (loaded) {
            // loadAd only posts the task that sets loaded, so the idle is needed for isLoaded() to
            // be true; left unloaded, show() returns early.
            SplashScreen.interstitialAd.loadAd(new AdRequest.Builder().build());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String headline(View root) {
        // Throws when root holds no ad_headline view, so a missing ad layout fails the test as
        // well.
        return ((TextView) root.findViewById(R.id.ad_headline)).getText().toString();
    }

    private static RecyclerView laidOut(Activity grid) {
        // Lets posted ad deliveries reach the adapter before layout.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = grid.findViewById(R.id.recyclerView);
        // A fixed 1080 by 1920 layout makes cell widths known and creates the view holders cell()
        // reads; with two spans a frame cell is 540 wide.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static View cell(RecyclerView rv, int position) {
        // A position with no bound holder gives null here, so only positions inside the laid-out
        // area can be tapped.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Home with a cached native ad and a loaded interstitial: the ad shows during create, the
     * drawer opens and closes, each drawer row and button opens its target, and back with the
     * timer run out reaches StartActivity_main behind the interstitial.
     */
    @Test
    public void homeShowsCachedAdDrawerAndActionsThenBackThroughGate() throws Exception {
        CachedAd cached = new CachedAd();
        // The loader is marked loaded before home exists, so home can bind it during onCreate.
        cached.setNativeAd(ads(1).get(0));
        cached.markLoaded();
        SplashScreen.nativeAdLoaders = new ArrayList<>(List.of(cached));
        interstitial(true);
        // Only create() runs here, so the headline check that follows proves the cached ad is
        // bound before start or resume.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).create();
        LaunchActivity home = controller.get();
        // The cached ad shows at once, before any requested ad could arrive.
        assertEquals(AD, headline(home.findViewById(R.id.fl_adplaceholder)));
        assertEquals(View.GONE, home.findViewById(R.id.anim_view).getVisibility());
        controller.start().postCreate(null).resume().visible();

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.navigation_click).performClick();
        frames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back closes it and starts nothing.
        home.onBackPressed();
        frames(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(app).getNextStartedActivity());

        String pkg = app.getPackageName();
        String rate = "market://details?id=" + pkg;
        String share = "Put your photo in a live aquarium: https://play.google.com/store/apps/details?id=" + pkg;
        String more = "market://search?q=pub:Sample Studio&hl=en";
        ListView list = home.findViewById(R.id.left_drawer);
        String[] entries = {rate, share, more};
        // Rows 2 to 8 except 5; rows 2 to 4 map to entries[p - 2] (p = 4 gives the more-apps
        // search link) and rows 6 to 8 open store detail pages sharing one id prefix. got is the
        // assertion message so a failure shows what opened.
        for (int p = 2; p <= 8; p++) {
            if (p == 5) continue;
            list.performItemClick(null, p, p);
            String got = what(next());
            assertTrue(got, p < 5 ? got.equals(entries[p - 2]) : got.startsWith("market://details?id=com.samplestudio."));
        }

        // Start shows the fresh interstitial first (none shown yet, timer running); Saved then goes straight on.
        int[] buttons = {R.id.start, R.id.savedpics, R.id.moreapps, R.id.share_app, R.id.rate_app};
        // Paired by index with the buttons; Start and Saved give class names, the rest the same
        // links as the drawer.
        String[] opens = {BgGrid_Vertical.class.getName(), Bg_Grid_Creations.class.getName(), more, share, rate};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(opens[i], what(next()));
        }
        // Exactly one interstitial is counted over the five taps.
        assertEquals(1, SplashScreen.adShowCount);

        // Timer run out with one ad already counted opens the gate again, so back goes through the
        // interstitial.
        SplashScreen.adTimerFinished = true;
        home.onBackPressed();
        // The interstitial shows first, so nothing starts at once; StartActivity_main opens only
        // when its close callback has run, in a cleared task, and home finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent back = next();
        assertEquals(StartActivity_main.class.getName(), what(back));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        assertEquals(2, SplashScreen.adShowCount);
    }

    /** No interstitial and the gate shut (timer run out, none shown): Start and Saved open once. */
    @Test
    public void homeWithoutInterstitialOpensEachScreenOnceAndStopsPollingWhenGone() throws Exception {
        // Timer run out with none shown keeps the gate shut, so each tap launches directly and
        // next() confirms one launch per tap.
        SplashScreen.adTimerFinished = true;
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity home = controller.get();
        home.findViewById(R.id.start).performClick();
        assertEquals(BgGrid_Vertical.class.getName(), what(next()));
        home.findViewById(R.id.savedpics).performClick();
        assertEquals(Bg_Grid_Creations.class.getName(), what(next()));
        controller.pause().stop().destroy();
        // The private scheduler is read by reflection; destroy must have shut it down so no
        // polling outlives the screen.
        assertTrue(((ExecutorService) ReflectionHelpers.getField(home, "scheduler")).isShutdown());
    }

    /** A short drawer scrolled down and back: each recycled row shows its own entry. */
    @Test
    public void drawerRowsShowTheirOwnEntryAfterScrolling() {
        ListView list = Robolectric.buildActivity(LaunchActivity.class).setup().get().findViewById(R.id.left_drawer);
        // Jumps to row 9 then back to 0 in a 300-pixel list, so only a few rows exist and
        // scrolling back reuses views made for lower rows.
        for (int first : new int[]{9, 0}) {
            list.setSelection(first);
            list.measure(makeMeasureSpec(600, EXACTLY), makeMeasureSpec(300, EXACTLY));
            list.layout(0, 0, 600, 300);
            for (int i = 0; i < list.getChildCount(); i++) {
                int p = list.getFirstVisiblePosition() + i;
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                // Row 5 has no name view and row 0 is not checked; every other row's text must
                // equal its item's getTitle, called by reflection.
                if (p == 5) {
                    assertNull(name);
                } else if (p > 0) {
                    assertEquals(ReflectionHelpers.callInstanceMethod(list.getItemAtPosition(p), "getTitle"), name.getText().toString());
                }
            }
        }
    }

    @Test
    public void homeLoadsItsOwnAdOrShowsAnimationOffline() {
        // Online by default, so home requests its own native ad, which arrives after the idle.
        LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AD, headline(home.findViewById(R.id.fl_adplaceholder)));
        assertEquals(View.GONE, home.findViewById(R.id.anim_view).getVisibility());

        // A null active network makes the next home screen act offline: the animation shows and
        // the ad placeholder is hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.anim_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fl_adplaceholder).getVisibility());
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 9, 9);
        assertTrue(home.isFinishing());
    }

    @Test
    public void gridWithoutAdsOpensTappedFrameAndClosesOnBackAndUp() throws Exception {
        // With no cached ads and no interstitial the grid uses DefaultFrameAdapter: one cell per
        // AppConfig.frames entry in two columns.
        BgGrid_Vertical grid = Robolectric.buildActivity(BgGrid_Vertical.class).setup().get();
        RecyclerView rv = laidOut(grid);
        assertTrue(rv.getAdapter() instanceof DefaultFrameAdapter);
        assertEquals(AppConfig.frames.length, rv.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Cell 3 is frame 3 since no ad rows shift positions; the editor built from the resulting
        // intent shows AppConfig.frames[3].
        cell(rv, 3).findViewById(R.id.iv_recycle).performClick();
        Intent edit = next();
        assertEquals(MainActivity.class.getName(), what(edit));
        assertEquals(3, edit.getIntExtra("frames_position", -1));
        Activity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        ImageView frame = editor.findViewById(R.id.editor_frame);
        assertEquals(AppConfig.frames[3], shadowOf(frame.getDrawable()).getCreatedFromResId());
        // Back and the home-as-up item each finish the grid.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());

        grid = Robolectric.buildActivity(BgGrid_Vertical.class).setup().get();
        assertTrue(grid.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void startScreenAdsFillPopupAndGridAndInterstitialGatesEditor() throws Exception {
        // Once its posted ads are delivered, the start screen keeps five in loadedAds and one in
        // popupAd.
        StartActivity_main start = Robolectric.buildActivity(StartActivity_main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, StartActivity_main.loadedAds.size());
        UnifiedNativeAd popupAd = StartActivity_main.popupAd;
        assertNotNull(popupAd);
        start.findViewById(R.id.popupButton).performClick();
        assertEquals(AD, headline(start.findViewById(R.id.popup_adplaceholder)));
        // Closing the popup hides its container and puts a different ad in popupAd.
        start.findViewById(R.id.close_ad_popup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, start.findViewById(R.id.layoutContainer).getVisibility());
        assertNotSame(popupAd, StartActivity_main.popupAd);
        // Drops launches made by the start screen so next() sees only the grid's.
        shadowOf(app).clearNextStartedActivities();

        interstitial(true);
        RecyclerView rv = laidOut(Robolectric.buildActivity(BgGrid_Vertical.class).setup().get());
        assertTrue(rv.getAdapter() instanceof FrameAdapter);
        assertEquals(AD, headline(cell(rv, 0)));
        // Ads sit at 0 and 7, so position 8 is frame 6.
        cell(rv, 8).findViewById(R.id.iv_recycle).performClick();
        // The tap shows the interstitial first, so the editor starts only after the close
        // callback; afterwards the interstitial is loaded again.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent edit = next();
        assertEquals(MainActivity.class.getName(), what(edit));
        assertEquals(6, edit.getIntExtra("frames_position", -1));
        assertEquals(1, SplashScreen.adShowCount);
        assertTrue(SplashScreen.interstitialAd.isLoaded());
    }

    /**
     * Three passes: one cached ad, two cached ads, then only the popup ad.
     */
    @Test
    public void adRowsSpanBothColumnsWithLoadedAdsOrPopupAdAlone() {
        // One cached ad, several, then the popup ad alone.
        for (int pass = 0; pass < 3; pass++) {
            if (pass < 2) {
                StartActivity_main.loadedAds.clear();
                StartActivity_main.loadedAds.addAll(ads(pass + 1));
            } else {
                StartActivity_main.loadedAds.clear();
                StartActivity_main.popupAdReady = true;
                StartActivity_main.popupAd = ads(1).get(0);
            }
            RecyclerView rv = laidOut(Robolectric.buildActivity(BgGrid_Vertical.class).setup().get());
            // Two ad rows whether one or two ads are cached or only the popup ad is ready.
            assertEquals(AppConfig.frames.length + 2, rv.getAdapter().getItemCount());
            GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) rv.getLayoutManager()).getSpanSizeLookup();
            for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
                // Ad rows sit where p % 7 == 0, span both columns and use view type 1: p = 7 spans
                // 2, p = 8 spans 1. With exactly two such rows, this holds only while
                // frames.length + 2 is between 8 and 14.
                assertEquals(p % 7 == 0 ? 2 : 1, spans.getSpanSize(p));
                assertEquals(p % 7 == 0 ? 1 : 0, rv.getAdapter().getItemViewType(p));
            }
            // A spanning ad row fills the 1080-pixel width; a frame cell gets half, 540.
            assertEquals(1080, cell(rv, 0).getWidth());
            assertEquals(540, cell(rv, 1).getWidth());
        }
    }

    /** Shown: before any ad was counted while the timer runs, or after one once it has run out. */
    @Test
    public void gateShowsLoadedInterstitialOnlyOnItsTurn() throws Exception {
        // Tracing the rows: the second has the timer running but one ad counted, so the editor
        // opens directly; the last meets the timing rule but has no loaded interstitial, so it
        // opens directly too.
        BgGrid_Vertical grid = Robolectric.buildActivity(BgGrid_Vertical.class).setup().get();
        boolean[][] cases = {
            // timer finished, ad shown before, interstitial loaded, expected to show
            {false, false, true, true}, {false, true, true, false}, {true, false, true, false},
            {true, true, true, true}, {false, false, false, false}};
        for (boolean[] c : cases) {
            interstitial(c[2]);
            SplashScreen.adTimerFinished = c[0];
            int count = SplashScreen.adShowCount = c[1] ? 1 : 0;
            grid.onFrameClick(4);
            Intent direct = shadowOf(app).getNextStartedActivity();
            // A launch seen at once means no ad was shown; when the ad shows, the editor comes
            // only after its close post, which next() waits for.
            assertEquals(c[3], direct == null);
            assertEquals(4, (c[3] ? next() : direct).getIntExtra("frames_position", -1));
            run(1000);
            assertNull(shadowOf(app).getNextStartedActivity());
            // The count rises by one only when the interstitial was shown.
            assertEquals(count + (c[3] ? 1 : 0), SplashScreen.adShowCount);
        }

        // No interstitial and the gate shut (timer run out, none shown): the editor opens once.
        SplashScreen.interstitialAd = null;
        // The loop's last case left none counted; with the timer run out as well, the gate is
        // shut.
        SplashScreen.adTimerFinished = true;
        grid.onFrameClick(4);
        assertEquals(4, next().getIntExtra("frames_position", -1));

        interstitial(true);
        // Timer running and none counted opens the gate, so back shows the interstitial and the
        // grid finishes only once the posted close callback runs in the idle.
        SplashScreen.adTimerFinished = false;
        grid.onBackPressed();
        assertFalse(grid.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.isFinishing());
    }
}
