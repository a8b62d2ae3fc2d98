// Stand-in for Crashlytics/Fabric crash reporting, which no registry here serves (see README).
package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric (crash reporting): with() does nothing. */
public class Fabric {
    public static void with(Context context, Object... kits) {}
}
