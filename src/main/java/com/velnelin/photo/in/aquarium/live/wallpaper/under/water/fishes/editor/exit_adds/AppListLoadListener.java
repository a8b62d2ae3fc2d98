package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.exit_adds;

/**
 * Reports from {@link AppListLoader}, called on the loader's thread.
 */
public interface AppListLoadListener {
    /** Called last, whether or not the downloads worked. */
    void onLoadCompleted();

    /** The all-apps list was saved. */
    void onFirstBatchReady();

    /** The selected-apps list was saved. */
    void onSecondBatchReady();
}
