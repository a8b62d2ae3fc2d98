/*
 * Builds the home-screen widget and makes a tap on its image open LaunchActivity. onUpdate applies
 * one RemoteViews to every widget id it receives.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity.LaunchActivity;

public class WatchWidget extends AppWidgetProvider {

    public WatchWidget() {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget);


        // With request code 0 and no flags, each update gets back the same matching PendingIntent
        // instead of creating another.
        PendingIntent pending = PendingIntent.getActivity(context, 0,
                new Intent(context,
                        LaunchActivity.class), 0);

        remoteViews.setOnClickPendingIntent(R.id.image, pending);


        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
