/*
 * Image view that turns a spinner drawable in 30-degree steps while it is attached to a window.
 * Attaching starts a Runnable that posts itself again; each run advances the angle and
 * invalidates, onDraw rotates the canvas by that angle, and detaching stops the reposts.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.KprogressHUD;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;

class SpinnerImageView extends ImageView implements SpeedListener {

    private float rotationAngle = 0f;
    private boolean spinning;
    private int delayMillis;
    private Runnable spinRunnable;

    public SpinnerImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setImageResource(R.drawable.kprogresshud_spinner);
        // 83 ms per 30-degree step gives 12 steps per turn, about one turn per second.
        delayMillis = 83;
        spinRunnable = new Runnable() {
            @Override
            public void run() {
                // Spin!
                rotationAngle = rotationAngle + 30f;
                // Wraps at 360, so 330 + 30 gives 0.
                rotationAngle = rotationAngle < 360 ? rotationAngle : rotationAngle - 360f;
                invalidate();
                if (spinning) {
                    postDelayed(this, delayMillis);
                }
            }
        };
    }

    @Override
    public void setSpeed(float speed) {
        // The delay scales inversely with speed: speed 2 gives 41 ms and speed 0.5 gives 166 ms.
        delayMillis = (int)(83.f/speed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotates about the view's center before the ImageView draws, so the image turns in place.
        canvas.rotate(rotationAngle, getWidth()/2, getHeight()/2);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        spinning = true;
        post(spinRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag lets the run that is already posted finish without posting again.
        spinning = false;
        super.onDetachedFromWindow();
    }

}
