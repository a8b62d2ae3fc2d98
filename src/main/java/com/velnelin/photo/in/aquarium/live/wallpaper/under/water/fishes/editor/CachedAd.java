/*
 * Holds one native ad and a loaded flag. markLoaded only ever sets the flag to true, and nothing
 * here resets it or ties it to setNativeAd.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class CachedAd {
    private boolean loaded;
    private UnifiedNativeAd nativeAd;

    public boolean isLoaded() {
        return this.loaded;
    }

    public void markLoaded() {
        this.loaded = true;
    }

    public UnifiedNativeAd getNativeAd() {
        return this.nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
