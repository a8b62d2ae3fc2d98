package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor;

/**
 * Process-wide values held in statics. The settings screen overwrites the first three from
 * preferences, using the same numbers as defaults.
 */
public class AppConfig {
    public static int bubbleNumber = 50;
    public static int fishSize = 10;
    public static int fishSpeed = 60;
    public static int defaultBubble = 2;
    public static int[] fishDrawables = new int[]{R.drawable.coldwater, R.drawable.blacgang, R.drawable.area51, R.drawable.defender,
            R.drawable.fisch, R.drawable.head, R.drawable.bahamut, R.drawable.green_fish, R.drawable.goldfish, R.drawable.gold_gang, R.drawable.trigger_fish,
            R.drawable.archer, R.drawable.gg_bele, R.drawable.cool, R.drawable.beko, R.drawable.cloh};

    public static int[] bubbleDrawables = new int[]{R.mipmap.bubble_03, R.drawable.circle_1, R.drawable.circle_2, R.drawable.circle_3, R.drawable.circle_4,
            R.drawable.circle_5, R.drawable.circle_6};
}
