/*
 * Converts dp to whole pixels, caching the display density from the first context passed; 10 dp at
 * density 1.5 gives 15 px.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.KprogressHUD;

import android.content.Context;

class DensityUtils {
    private static float density = 0;

    public static int dpToPx(float dp, Context context) {
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dp * density);
    }
}
