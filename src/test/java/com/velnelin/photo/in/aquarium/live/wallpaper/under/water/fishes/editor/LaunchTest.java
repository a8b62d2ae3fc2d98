/*
 * Checks that the splash runs until it starts the start screen, showing 100% and finishing, and
 * that once destroyed it has no receiver left for close-system-dialogs broadcasts. Also checks
 * AppLoader: while registered without a listener it ignores the home-key broadcast. With a
 * listener, it turns only the homekey and recentapps reasons into calls. send builds that
 * broadcast with an optional reason extra and idles the main looper so receivers run before the
 * assertions.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.SplashScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash counts to 100% and opens the start screen; AppLoader's broadcast callbacks. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashCountsToHundredThenOpensStartScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        Intent started = null;
        // Up to 200 rounds advance both the looper clock (100 ms) and real time (20 ms), so posted
        // and threaded work can progress. The loop stops at the first activity started anywhere in
        // the application.
        for (int i = 0; i < 200 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(StartActivity_main.class.getName(), started.getComponent().getClassName());
        assertEquals("100%", ((TextView) splash.findViewById(R.id.progress_num)).getText().toString().trim());
        assertEquals(true, splash.isFinishing());
        // Gone, the splash no longer listens for the home key.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)).isEmpty());
    }

    @Test
    public void appLoaderTurnsHomeKeyAndRecentAppsIntoCallbacksOnly() {
        Application app = RuntimeEnvironment.getApplication();
        final StringBuilder calls = new StringBuilder();
        AppLoader loader = new AppLoader(app);
        // Registering before any listener is set: a homekey broadcast must produce no call and
        // must not throw.
        loader.register();
        send(app, "homekey");
        assertEquals("", calls.toString());

        loader.setListener(new AppLoader.AppLoaderListener() {
            @Override
            public void onHomeKey() {
                calls.append("home ");
            }

            @Override
            public void onRecentApps() {
                calls.append("recent ");
            }
        });
        // This is the second register call. The expected string holds each callback once, so the
        // two registrations must not deliver one broadcast twice.
        loader.register();
        send(app, "homekey");
        send(app, "recentapps");
        // A globalactions reason and a broadcast with no reason extra must both produce no call.
        send(app, "globalactions");
        send(app, null);
        assertEquals("home recent ", calls.toString());
    }

    private static void send(Application app, String reason) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (reason != null) {
            intent.putExtra("reason", reason);
        }
        app.sendBroadcast(intent);
        // Broadcasts are delivered through the main looper, so idling runs the receivers before
        // the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
