package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a filled sine wave whose water level is the progress share of the height. The wave moves
 * while the view is attached: each draw asks for the next frame, and a detached view gets none.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;
    /** Wave height as a share of the view height. */
    float amplitude = 0.05f;
    /** Time in ms for the wave to move by one wave length. */
    long period = 1000;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xCC1E88E5);
    }

    /** Sets the water level, 0 (empty) to 100 (full). */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float level = h * (100 - progress) / 100f;
        float amp = h * amplitude;
        double phase = 2 * Math.PI * (SystemClock.uptimeMillis() % period) / period;
        path.reset();
        path.moveTo(0, h);
        for (int i = 0; i <= 32; i++) {
            path.lineTo(w * i / 32f, level + amp * (float) Math.sin(2 * Math.PI * i / 32 - phase));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        postInvalidateOnAnimation();
    }
}
