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

    /** Photo frames shown in the frame grid and drawn over the editor's photo. */
    public static int[] frames = new int[]{R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
            R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10};
    /** Drawn frames between two image changes of a fish or jelly. */
    public static int frameStep = 3;
    /** Read only by Bubble.applyLevel. */
    public static int level = 0;
}
