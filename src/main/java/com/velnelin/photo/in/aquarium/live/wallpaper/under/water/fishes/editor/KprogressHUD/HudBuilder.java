/*
 * Builds and controls a modal progress dialog. The builder keeps appearance settings in its own
 * fields and in an inner Dialog, and the dialog copies them into its views in onCreate, which runs
 * on the first show. setStyle and setLabel pass values to the dialog at once; if its views don't
 * exist yet, the dialog only stores them for setupViews. show either shows the dialog at once or
 * posts a delayed show on a Handler, and dismiss sets a cancelled flag and clears that Handler so
 * a pending show is dropped.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.KprogressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;

public class HudBuilder {
    private Context context;
    private HudDialog dialog;
    /**
     * dimAmount, color, cornerRadius and speed are read only in the dialog's onCreate and
     * setupViews, so changing them after the first show does not affect the visible HUD.
     */
    private float dimAmount;
    private int color;
    private float cornerRadius;
    private int speed;
    private boolean cancelable;
    private int delay;
    private Handler handler;
    /**
     * Set by dismiss and cleared by show; the delayed runnable checks it, so a dismiss during the
     * delay keeps the dialog from appearing.
     */
    private boolean cancelled;
    private int progress;
    /*---------------------------------------- Public Methods ---------------------------------------*/

    public HudBuilder(Context context) {
        this.context = context;
        // The dialog is created here, before any show, so setStyle and setLabel can hand it values
        // early.
        dialog = new HudDialog(context);
        dimAmount = 0f;
        color = context.getResources().getColor(R.color.kprogresshud_default_color);
        speed = 1;
        cornerRadius = 10f;
        cancelable = true;
        delay = 0;
        cancelled = false;
        // Installs the spinner view and, through setView, registers it as the SpeedListener.
        setStyle(Style.SPIN_DETERMINATE);
    }

    public static HudBuilder create(Context context) {
        return new HudBuilder(context);
    }

    /**
     * Specify the style of the HUD (default = Style.SPIN_DETERMINATE)
     * @return HudBuilder
     */
    public HudBuilder setStyle(Style style) {
        View view = null;
        switch (style){
            case PIE_DETERMINATE:
                break;
            case SPIN_DETERMINATE:
                view = new SpinnerImageView(context);
                break;
        }

        // setView ignores null and keeps any earlier view.
        dialog.setView(view);

        return this;
    }

    /**
     * Specify the amount of opacity to apply to the HUD background
     * @param dimAmount Float between 0.0 and 1.0 inclusive, where 0.0 means the background will be invisible,
     *                  and 1.0 means the background will be completely black
     * @return HudBuilder
     */
    public HudBuilder setDimAmount(float dimAmount) {
        // Values outside 0 to 1 are dropped and the previous amount stays, so 1.5 leaves 0. The
        // amount is applied in onCreate, so set it before the first show.
        if (dimAmount>=0.0f && dimAmount<=1.0f)
            this.dimAmount = dimAmount;
        return this;
    }


    /**
     * Provide a label for the user
     * @param label The label to set
     * @return HudBuilder
     */
    public HudBuilder setLabel(String label) {
        // Before the first show labelView is null, so this only stores the text for setupViews.
        dialog.setLabel(label);
        return this;
    }

    /**
     * Finalize the builder and display the HUD
     * @return HudBuilder
     */
    public HudBuilder show() {
        // Does nothing when the HUD is already visible; resetting cancelled lets a HUD that was
        // dismissed be shown again.
        if (!isShowing()) {
            cancelled = false;
            if (delay == 0) {
                dialog.show();
            } else {
                // Handler() binds to the calling thread's Looper, so show needs a thread with one,
                // normally the UI thread; dismiss uses this reference to cancel the post.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // cancelled is checked when the delay ends, so a dismiss in between leaves
                        // the dialog hidden.
                        if (dialog != null && !cancelled)
                            dialog.show();
                    }
                }, delay);
            }
        }

        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Dismiss the HUD
     */
    public void dismiss() {
        // Setting cancelled first covers a delayed show that is still queued, and
        // removeCallbacksAndMessages(null) also removes it from the queue.
        cancelled = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /*-------------------------------------- Internal Classes ---------------------------------------*/

    public enum Style {
        PIE_DETERMINATE,
        SPIN_DETERMINATE
    }

    /**
     * Dialog that owns the HUD views; values given to its setters are kept in fields and applied
     * again in setupViews once the layout exists.
     */
    private class HudDialog extends Dialog {
        private FrameLayout container;
        private BackgroundLayout background;
        private View customView;
        private ProgressListener progressListener;
        private SpeedListener speedListener;
        private TextView labelView;
        private TextView detailsView;

        private String label;
        /**
         * labelColor and detailsColor go as they are to setTextColor; setLabel keeps the current
         * labelColor.
         */
        private int labelColor = -1;
        private String details;
        private int detailsColor = -1;

        /**
         * width and height are in dp; 0 keeps the layout's own size.
         */
        private int width;
        private int height;

        HudDialog(Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.kprogresshud_hud);

            Window window = getWindow();
            // A ColorDrawable of color 0 is fully transparent, so only the rounded
            // BackgroundLayout shows, while FLAG_DIM_BEHIND with dimAmount shades the screen
            // behind it.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = dimAmount;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            // Touches outside the box don't cancel the HUD.
            setCanceledOnTouchOutside(false);

            // Views exist only after setContentView, so every stored setting is applied here.
            setupViews();
        }

        private void setupViews() {
            // Background
            background = (BackgroundLayout) findViewById(R.id.background);
            // Color is set before the radius so that the drawable rebuilt by setCornerRadius
            // carries both.
            background.setBaseColor(color);
            background.setCornerRadius(cornerRadius);
            // applySize converts width and height from dp and replaces the background's layout
            // size.
            if (width != 0) applySize();

            // Container
            container = (FrameLayout) findViewById(R.id.container);
            // Attaches the view chosen through setStyle; a null view adds nothing.
            addCustomView(customView);

            // Progress
            if (progressListener != null) {
                progressListener.onProgress(progress);
            }

            // Speed
            if (speedListener != null) {
                // With speed 1 the spinner keeps its 83 ms step.
                speedListener.setSpeed(speed);
            }

            // Label
            labelView = (TextView) findViewById(R.id.label);
            // Applies text stored before the show, hiding the label when it is null.
            setLabelAndColor(label, labelColor);

            // Details label
            detailsView = (TextView) findViewById(R.id.details_label);
            setDetails(details, detailsColor);
        }

        private void addCustomView(View v) {
            if (v == null) return;
            // WRAP_CONTENT keeps the custom view at its own size inside the container.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(v, params);
        }

        private void applySize() {
            ViewGroup.LayoutParams params = background.getLayoutParams();
            params.width = DensityUtils.dpToPx(width, getContext());
            params.height = DensityUtils.dpToPx(height, getContext());
            background.setLayoutParams(params);
        }

        public void setView(View view) {
            if (view != null) {
                // One view can fill both roles; SpinnerImageView implements only SpeedListener.
                if (view instanceof ProgressListener) {
                    progressListener = (ProgressListener) view;
                }
                if (view instanceof SpeedListener) {
                    speedListener = (SpeedListener) view;
                }
                this.customView = view;
                // While the dialog is shown the container exists, so the old view is swapped out
                // at once; otherwise setupViews adds customView later.
                if (isShowing()) {
                    container.removeAllViews();
                    addCustomView(view);
                }
            }
        }

        public void setLabel(String label) {
            this.label = label;

            // labelView is null until setupViews, so a call before then only stores the text.
            if (labelView != null) {
                if (label != null) {
                    labelView.setText(label);
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }
            }
        }

        public void setLabelAndColor(String label, int labelColor) {
            this.label = label;
            this.labelColor = labelColor;
            if (labelView != null) {
                if (label != null) {
                    labelView.setText(label);
                    labelView.setTextColor(labelColor);
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    labelView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Same store-then-apply pattern as setLabelAndColor, for the second line of text.
         */
        public void setDetails(String details, int detailsColor) {
            this.details = details;
            this.detailsColor = detailsColor;
            if (detailsView != null) {
                if (details != null) {
                    detailsView.setText(details);
                    detailsView.setTextColor(detailsColor);
                    detailsView.setVisibility(View.VISIBLE);
                } else {
                    detailsView.setVisibility(View.GONE);
                }
            }
        }
    }

}
