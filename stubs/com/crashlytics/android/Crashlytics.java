package com.crashlytics.android;

/** Stand-in for Crashlytics (crash reporting): does nothing. */
public class Crashlytics {
}
