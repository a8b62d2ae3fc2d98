package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.KprogressHUD;

/**
 * Implemented by HUD views that show a progress value; HudDialog pushes the stored value once its
 * views exist.
 */
public interface ProgressListener {
    /**
     * Change the image progress
     * @param progress The progress value
     */
    void onProgress(int progress);
}
