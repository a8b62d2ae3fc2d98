/*
 * Paints a LinearLayout's background as a solid rounded rectangle built from a GradientDrawable.
 * Each constructor applies the default HUD color, and each setter stores its value and then
 * rebuilds the whole drawable from both stored values, so the second setter call keeps the first
 * one's value.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.KprogressHUD;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;

public class BackgroundLayout extends LinearLayout {
    private int baseColor;
    private float cornerRadius;

    public BackgroundLayout(Context context) {
        super(context);
        initBackground();
    }

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground();
    }

    @SuppressWarnings("deprecation")
    private void initBackground() {
        // This runs from the constructors while cornerRadius is still 0, so the first background
        // has square corners; the fetched color is not stored in baseColor.
        applyBackground(getContext().getResources().getColor(R.color.kprogresshud_default_color), cornerRadius);
    }

    @SuppressWarnings("deprecation")
    private void applyBackground(int baseColor, float cornerRadius) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(baseColor);
        background.setCornerRadius(cornerRadius);

        // setBackground exists only from API 16, so older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            BackgroundLayout.this.setBackground(background);
        } else {
            BackgroundLayout.this.setBackgroundDrawable(background);
        }
    }

    public void setCornerRadius(float cornerRadius) {
        // The argument is in dp and is stored as whole pixels; setBaseColor later reuses this
        // pixel value as it is.
        this.cornerRadius = DensityUtils.dpToPx(cornerRadius, getContext());
        applyBackground(baseColor, this.cornerRadius);
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        applyBackground(this.baseColor, this.cornerRadius);
    }
}
