// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Mobile Ads SDK: only the ad image type. */
public class NativeAd {
    public interface Image {
        Drawable getDrawable();
    }
}
