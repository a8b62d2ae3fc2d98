package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import com.google.android.gms.ads.formats.j;

/**
 * Holds a native ad together with a loaded flag. Only markLoaded changes the flag, and it only
 * sets it to true.
 */
public class CachedAd {
    private boolean loaded;
    private j nativeAd;

    public boolean isLoaded() {
        return this.loaded;
    }

    public void markLoaded() {
        this.loaded = true;
    }

    public j getNativeAd() {
        return this.nativeAd;
    }

    public void setNativeAd(j nativeAd) {
        this.nativeAd = nativeAd;
    }
}
