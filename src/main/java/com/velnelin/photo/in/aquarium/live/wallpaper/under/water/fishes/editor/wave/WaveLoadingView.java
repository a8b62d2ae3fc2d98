package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.wave;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The moving wave of {@link WaveView}, set up through the calls of the start screen. Only the
 * rectangle shape is drawn and no title text is set, so the shape and title setters store nothing.
 */
public class WaveLoadingView extends WaveView {

    public enum ShapeType {
        RECTANGLE
    }

    public WaveLoadingView(Context context) {
        super(context);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeType(ShapeType shapeType) {
    }

    public void setBottomTitleSize(float size) {
    }

    public void setTopTitleStrokeWidth(float width) {
    }

    /** Sets the water level, 0 to 100. */
    public void setProgressValue(int progress) {
        setProgress(progress);
    }

    /** Sets the wave height in thousandths of the view height. */
    public void setAmplitudeRatio(int ratio) {
        amplitude = ratio / 1000f;
        invalidate();
    }

    /** Sets the time in ms for the wave to move by one wave length. */
    public void setAnimDuration(long duration) {
        period = duration;
    }

    /** The wave moves whenever it is drawn, so this only asks for a draw. */
    public void startAnimation() {
        invalidate();
    }
}
