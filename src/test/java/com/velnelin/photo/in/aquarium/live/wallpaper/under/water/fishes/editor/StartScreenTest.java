/*
 * Covers the start screen's app grid, sponsored popup and Start button, the exit activity it opens
 * on back, and the download of its two app lists. Static fields on the splash and start classes
 * carry ad and batch state across screens. reset clears them and points both list URLs at local
 * port 1, where nothing is expected to listen, unless a test serves the lists itself. serve starts
 * a local HttpServer on a free port, and stop shuts it and its thread pool down. The helpers
 * advance the main looper, and waitFor also sleeps in real time because the list download runs on
 * its own thread.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.LaunchActivity;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.SplashScreen;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.AppAdItem;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds.ExitAddsActivity;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.wave.WaveLoadingView;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start screen, the exit screen and the app-list download. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The storage permissions that must be granted before Start goes to the home screen.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private ExecutorService pool;

    @Before
    public void reset() {
        SplashScreen.interstitialAd = null;
        SplashScreen.adShowCount = 0;
        SplashScreen.adTimer = null;
        SplashScreen.adTimerFinished = false;
        SplashScreen.nativeAdLoaders = null;
        StartActivity_main.popupAdReady = false;
        StartActivity_main.popupAd = null;
        StartActivity_main.loadedAds.clear();
        StartActivity_main.firstBatchReady = false;
        StartActivity_main.secondBatchReady = false;
        StartActivity_main.allAppsUrl = StartActivity_main.selectedAppsUrl = "http://127.0.0.1:1/none";
    }

    @After
    public void stop() {
        // server stays null in tests that never call serve, and pool is only set alongside it.
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
        }
    }

    /** The wave, the six built-in apps, a tap's store link, the popup, Start going home. */
    @Test
    // A phone on which text is measured as drawn: some names take two lines, some one.
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startScreen() {
        StartActivity_main start = Robolectric.setupActivity(StartActivity_main.class);
        assertTrue(start.findViewById(R.id.waveLoadingView) instanceof WaveLoadingView);
        // Before any download, the grid holds the six built-in apps in this order.
        assertEquals("[Name Photo on birthday cake, Photo in Aquarium LWP, Photo Video Maker, "
                + "Mobile Location, Name Art Editor, Photo Art Editor]", names(start.appGrid));
        // Zero-length idling runs tasks already due without moving the clock, so layout completes
        // before the child rows are measured.
        idle(0);
        assertEquals(6, start.appGrid.getChildCount());
        // The grid is checked as three per row: items 3 to 5 must start at or below the bottom of
        // the item three places earlier, even when some names wrap to two lines.
        for (int i = 3; i < 6; i++) {
            assertTrue("row 2 covers row 1", start.appGrid.getChildAt(i).getTop() >= start.appGrid.getChildAt(i - 3).getBottom());
        }
        // Clicking position 1 must start a store view for the second built-in app.
        start.appGrid.performItemClick(null, 1, 1);
        Intent store = next(start);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.examplestudio.photo.in.aquarium.live.wallpaper"
                + ".under.water.fishes.editor", store.getDataString());

        View button = start.findViewById(R.id.popupButton);
        View popup = start.findViewById(R.id.layoutContainer);
        ViewGroup holder = start.findViewById(R.id.popup_adplaceholder);
        // Two rounds: the first closes the popup with its close button, the second with the back
        // key. Both must hide the popup and empty the ad holder, so the next opening fills it
        // again.
        for (int close = 0; close < 2; close++) {
            idle(100);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue("the popup button covers the title", start.findViewById(R.id.t1).getRight() <= button.getLeft());
            button.performClick();
            assertEquals(View.VISIBLE, popup.getVisibility());
            assertEquals("Sponsored app",
                    ((TextView) holder.findViewById(R.id.ad_headline)).getText().toString());
            if (close == 0) {
                holder.findViewById(R.id.close_ad_popup).performClick();
            } else {
                start.onKeyDown(KeyEvent.KEYCODE_BACK,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
            assertEquals(View.GONE, popup.getVisibility());
            assertEquals(0, holder.getChildCount());
        }
        // Neither closing path may start an activity.
        assertNull(next(start));

        // With permission granted, Start must open the home screen and finish the start screen.
        shadowOf(app).grantPermissions(STORAGE);
        tapStart(start);
        assertEquals(LaunchActivity.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /** Back opens the exit screen; No returns to the start screen, Yes closes it. */
    @Test
    public void exitScreen() {
        StartActivity_main start = Robolectric.setupActivity(StartActivity_main.class);
        // The same start screen serves both rounds, because answering No leaves it running.
        for (int answer : new int[] {R.id.exit_no, R.id.exit_yes}) {
            start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowActivity.IntentForResult asked = shadowOf(start).getNextStartedActivityForResult();
            // Back must open the exit screen for a result with request code 10, and its result
            // code is fed back to the start screen.
            assertEquals(10, asked.requestCode);
            ExitAddsActivity exit = Robolectric.buildActivity(ExitAddsActivity.class, asked.intent)
                    .setup().get();
            exit.findViewById(answer).performClick();
            assertTrue(exit.isFinishing());
            shadowOf(start).receiveResult(asked.intent, shadowOf(exit).getResultCode(), null);
            assertEquals(answer == R.id.exit_yes, start.isFinishing());
        }
    }

    /** Both lists saved; the start grid and the home's Top Apps grid reload from them. */
    @Test
    public void appListDownload() throws Exception {
        // The lists mix named entries with a nameless one. The expected grids list only the named
        // entries that come before it: Alpha and Beta, and Delta.
        String all = "{\"main_ads\":[" + entry("Alpha") + "," + entry("Beta") + ","
                + NAMELESS + "," + entry("Gamma") + "]}";
        String selected = "{\"share_ads\":[" + entry("Delta") + "," + NAMELESS + ","
                + entry("Epsilon") + "]}";
        CountDownLatch home = new CountDownLatch(1);
        // Both lists arrive once home shows; blanks sent meanwhile keep the reads alive.
        HttpHandler held = ex -> {
            // A length of 0 makes HttpServer send a chunked body. The handler writes a space every
            // 200 ms until the latch opens and only then sends the JSON, chosen by request path.
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            try {
                while (!home.await(200, TimeUnit.MILLISECONDS)) {
                    out.write(' ');
                    out.flush();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            out.write((ex.getRequestURI().getPath().equals("/all") ? all : selected).getBytes(UTF_8));
            ex.close();
        };
        String base = serve();
        server.createContext("/all", held);
        server.createContext("/selected", held);
        StartActivity_main.allAppsUrl = base + "/all";
        StartActivity_main.selectedAppsUrl = base + "/selected";
        shadowOf(app).grantPermissions(STORAGE);
        StartActivity_main start = Robolectric.setupActivity(StartActivity_main.class);
        // While both downloads are held open, the start grid and the home's Top Apps grid still
        // show the six built-in apps.
        assertEquals(6, start.appGrid.getCount());
        tapStart(start);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                next(start)).setup().get();
        AdapterView<?> topApps = launch.findViewById(R.id.gridView);
        assertEquals(6, topApps.getCount());
        // Releasing the latch lets both handlers finish their responses.
        home.countDown();
        waitFor(() -> names(topApps).equals("[Delta]")
                && names(start.appGrid).equals("[Alpha, Beta]"));
        File root = Environment.getExternalStorageDirectory();
        // The saved files are compared after trimming because the spaces sent while waiting come
        // before the JSON.
        assertEquals(all, read(new File(root, ".ExampleStudio/MainPageAds.txt")).trim());
        assertEquals(selected, read(new File(root, ".SampleStudio/SharePageAds.txt")).trim());
        // Position 1 now opens Beta's store id, which shows the grid was reloaded from the
        // downloaded list.
        start.appGrid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=Beta", next(start).getDataString());
    }

    /** A failed download (HTTP 404) keeps the saved list, which the start grid shows. */
    @Test
    public void failedDownloadKeepsSavedList() throws Exception {
        // The saved list is written before the screen opens, so the grid can show it at once. The
        // server has no contexts, so /all answers 404, and the selected list still points at port
        // 1.
        String saved = "{\"main_ads\":[" + entry("Saved") + "]}";
        File file = new File(Environment.getExternalStorageDirectory(), ".ExampleStudio/MainPageAds.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), saved.getBytes(UTF_8));
        StartActivity_main.allAppsUrl = serve() + "/all";
        shadowOf(app).grantPermissions(STORAGE);
        StartActivity_main start = Robolectric.setupActivity(StartActivity_main.class);
        assertEquals("[Saved]", names(start.appGrid));
        // Waits for the loader thread to end, then idles 600 ms so any update it posted has run
        // before the checks.
        waitFor(() -> !start.appListLoader.isAlive());
        idle(600);
        assertEquals(saved, read(file));
        assertEquals("[Saved]", names(start.appGrid));
        assertFalse(StartActivity_main.isFirstBatchReady());
    }

    /** Start without permission: the settings page, or the dialog when the rationale applies. */
    @Test
    public void startWithoutPermission() {
        // Without granted permissions, Start must open this app's details page in system settings.
        StartActivity_main start = Robolectric.setupActivity(StartActivity_main.class);
        tapStart(start);
        Intent settings = next(start);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Kept from before the second tap so assertNotSame shows the dialog's continue button made
        // a new permission request.
        Object asked = shadowOf(start).getLastRequestedPermission();
        tapStart(start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Allow " + start.getString(R.string.app_name) + " to Access Permissions",
                ((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString());
        dialog.findViewById(R.id.continue1).performClick();
        assertFalse(dialog.isShowing());
        assertNotSame(asked, shadowOf(start).getLastRequestedPermission());
        assertNull(next(start));
        assertFalse(start.isFinishing());
    }

    /** Start's gate: timer running and none shown → interstitial, home from its close; else straight home. */
    @Test
    public void startGate() {
        shadowOf(app).grantPermissions(STORAGE);
        // Gate state: a 61-second timer object and a loaded interstitial. In two rounds with the
        // same ad, the shown count must be 1 both times and home must open exactly once in each
        // round.
        SplashScreen.adTimer = new CountDownTimer(61000, 50) {
            public void onTick(long left) {}

            public void onFinish() {}
        };
        InterstitialAd ad = SplashScreen.interstitialAd = new InterstitialAd(app);
        ad.loadAd(new AdRequest.Builder().build());
        for (int shown = 0; shown < 2; shown++) {
            StartActivity_main start = Robolectric.setupActivity(StartActivity_main.class);
            tapStart(start);
            assertEquals(LaunchActivity.class.getName(), next(start).getComponent().getClassName());
            assertNull(next(start));
            assertEquals(1, SplashScreen.adShowCount);
            assertTrue(ad.isLoaded());
        }
        // No interstitial and the gate shut (one shown, timer running): home opens once.
        SplashScreen.interstitialAd = null;
        StartActivity_main start = Robolectric.setupActivity(StartActivity_main.class);
        tapStart(start);
        assertEquals(LaunchActivity.class.getName(), next(start).getComponent().getClassName());
        assertNull(next(start));
    }

    /**
     * An entry with no app_name field.
     */
    private static final String NAMELESS =
            "{\"app_icon_link\":\"i\",\"app_play_store_link\":\"market://x\",\"version_number\":1}";

    /**
     * The name also forms the icon URL on port 1 and the store id, so a click's store link shows
     * which entry was used.
     */
    private static String entry(String name) {
        return "{\"app_name\":\"" + name + "\",\"app_icon_link\":\"http://127.0.0.1:1/" + name
                + "\",\"app_play_store_link\":\"market://details?id=" + name + "\",\"version_number\":1}";
    }

    private String serve() throws IOException {
        // Port 0 lets the system pick a free port. Both server and pool are kept so stop can shut
        // them down.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(pool = Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), UTF_8);
    }

    private static String names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        // Each adapter item is cast to AppAdItem, so an item of any other type throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((AppAdItem) grid.getAdapter().getItem(i)).getAppName());
        }
        return names.toString();
    }

    /** The next activity started, past the permission requests. */
    private static Intent next(Activity activity) {
        Intent intent;
        // The loop has no body: it skips permission-request intents and returns the first other
        // start, or null once the queue is empty.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
        }
        return intent;
    }

    private static void tapStart(StartActivity_main start) {
        start.findViewById(R.id.start).performClick();
        // One second of looper time lets delayed work after the click run.
        idle(1000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds of 100 ms looper time and 20 ms real sleep. The final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
