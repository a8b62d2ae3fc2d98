/*
 * Checks under Robolectric that a WatchWidget, once created through the shadow AppWidgetManager
 * with the widget layout, starts LaunchActivity when its image view is clicked.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** An updated widget opens the home screen when tapped. */
@RunWith(RobolectricTestRunner.class)
public class WatchWidgetTest {

    @Test
    public void tapOnUpdatedWidgetOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget also runs the provider's update for the new id, so the view returned for it
        // already carries the click handling that update installs.
        int id = widgets.createWidget(WatchWidget.class, R.layout.widget);
        View image = widgets.getViewFor(id).findViewById(R.id.image);
        image.performClick();
        // Drains queued main-looper work so the click has started its activity before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
