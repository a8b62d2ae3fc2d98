// Stand-in for Crashlytics/Fabric crash reporting, which no registry here serves (see README).
package com.crashlytics.android;

/** Stand-in for Crashlytics (crash reporting): does nothing. */
public class Crashlytics {
}
