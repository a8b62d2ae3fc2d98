package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.KprogressHUD;

/**
 * Implemented by animated HUD views; SpinnerImageView divides its frame delay by this factor.
 */
public interface SpeedListener {
    /**
     * Change the spinning speed
     * @param speed The factor of speed
     */
    void setSpeed(float speed);
}
