/*
 * Turns the system broadcast sent when system dialogs close into callbacks for the home key and
 * the recent-apps button. setListener must run first: it stores the listener and creates the
 * receiver, and register and unregister do nothing while no receiver exists. Once the receiver is
 * registered on the stored context, it reads the broadcast's "reason" extra and calls onHomeKey or
 * onRecentApps on the current listener.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class AppLoader {
    private Context context;
    private IntentFilter filter;
    private AppLoaderListener listener;
    private CloseSystemDialogsReceiver receiver;

    public AppLoader(Context context) {
        this.context = context;
        this.filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    public void setListener(AppLoaderListener listener) {
        this.listener = listener;
        this.receiver = new CloseSystemDialogsReceiver();
    }

    /**
     * Each call registers the same receiver with the stored context. It stays registered until
     * unregister() is called.
     */
    public void register() {
        if (this.receiver != null) {
            this.context.registerReceiver(this.receiver, this.filter);
        }
    }

    /**
     * Call this only after register, because Android throws IllegalArgumentException when asked to
     * unregister a receiver that is not registered.
     */
    public void unregister() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
        }
    }

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the events it needs.
     */
    public static class AppLoaderListener {
        public void onRecentApps() {
        }

        public void onHomeKey() {
        }
    }

    class CloseSystemDialogsReceiver extends BroadcastReceiver {
        final String globalActionsValue;
        final String homeKeyValue;
        final String reasonKey;
        final String recentAppsValue;

        CloseSystemDialogsReceiver() {
            this.reasonKey = "reason";
            this.globalActionsValue = "globalactions";
            this.recentAppsValue = "recentapps";
            this.homeKeyValue = "homekey";
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                // Broadcasts with no reason are ignored, and any reason other than "homekey" or
                // "recentapps" is logged but triggers no callback.
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (AppLoader.this.listener != null) {
                        if (reason.equals("homekey")) {
                            AppLoader.this.listener.onHomeKey();
                        } else if (reason.equals("recentapps")) {
                            AppLoader.this.listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }
}
