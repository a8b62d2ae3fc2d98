/*
 * Resolves the launcher activity through the package manager, then works through a chain of
 * screens. For each intent it sets up the activity, lets time pass until an activity in this
 * package is started, saves a screenshot and moves on to that intent. The chain ends when a screen
 * starts nothing within its time budget or after ten screens. Starts aimed at other packages, or
 * with no component, are drained and skipped.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app in Robolectric, its host: starts the manifest's launcher activity, lets time pass
 * as Android would, follows each activity started and writes a PNG of each screen shown to
 * target/screens/. It clicks nothing. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // resolveActivity with the launcher category finds the manifest's launcher. Its class name
        // is then set explicitly so Class.forName can load it.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, info.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        int screen = 0;
        Intent next = launch;
        // The ten-screen cap stops screens that start one another in a cycle.
        while (next != null && screen < 10) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent()
                    .getClassName()).asSubclass(Activity.class), next).setup().get();
            // Cleared so the inner loop only sees starts made by the current screen.
            next = null;
            // Ten seconds of the app's time, in steps, while its worker threads run for real.
            for (int step = 0; step < 100 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Each step sleeps 30 ms of real time, so a screen gets up to about 3 s of wall
                // time.
                Thread.sleep(30);
                next = nextActivityInApp(app);
            }
            screen++;
            String name = activity.getClass().getSimpleName();
            // The shot is taken after the waiting ends, so it shows the screen as it stood when
            // the next start appeared or time ran out. Files are numbered from 1, as in "1-"
            // followed by the simple class name.
            shot(activity, new File(dir, screen + "-" + name + ".png"));
            System.out.println("Screen " + screen + ": " + name);
        }
    }

    /**
     * Drains the application's queue of started activities. It returns the first one whose
     * component is in this package, so views of external links are skipped, and returns null once
     * the queue is empty.
     */
    private static Intent nextActivityInApp(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                return intent;
            }
        }
        return null;
    }

    private static void shot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size from setup. Bitmap.createBitmap throws
        // if either size is zero, and NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
