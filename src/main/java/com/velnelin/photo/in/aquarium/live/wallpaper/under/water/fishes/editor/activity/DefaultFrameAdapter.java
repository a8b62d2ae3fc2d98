/*
 * Lists frame images in a RecyclerView. onCreateViewHolder inflates a cell and sizes its image
 * once from the display metrics. onBindViewHolder loads the frame resource at that position
 * through Glide and wires the tap. The one context object supplies the resources and also receives
 * the taps.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;

/**
 * Shows the frames alone, one cell each, sized like FrameAdapter's frame cells. A tap calls
 * onFrameOpen on the context, which must implement DefaultFrameItemListener.
 */
public class DefaultFrameAdapter extends RecyclerView.Adapter<DefaultFrameAdapter.FrameHolder> {

    private final Context context;
    /**
     * Drawable resource ids, one per cell; the array reference is kept as given, so its length
     * fixes the cell count.
     */
    private final int[] frames;

    public DefaultFrameAdapter(Context context, int[] frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the RecyclerView adds the cell itself and the parent only
        // supplies layout params.
        FrameHolder holder = new FrameHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bg_recycle, parent, false));
        // Half the screen wide and half the screen high, stretched like FrameAdapter's cells.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Sizing at creation sets this once per holder, and recycled holders keep it. For example,
        // a 1080×1920 screen gives 540×960 cells.
        holder.imageView.getLayoutParams().width = displayMetrics.widthPixels / 2;
        holder.imageView.getLayoutParams().height = displayMetrics.heightPixels / 2;
        return holder;
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, final int position) {
        // Glide takes the resource id directly, and a new load into a recycled view replaces the
        // view's earlier request.
        Glide.with(context).load(frames[position]).into(holder.imageView);
        // The listener is replaced on every bind, so it reports the position this holder was last
        // bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            // The cast throws ClassCastException at tap time if the context lacks the interface.
            @Override
            public void onClick(View v) {
                ((DefaultFrameItemListener) context).onFrameOpen(position);
            }
        });
    }

    static class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        FrameHolder(View itemView) {
            super(itemView);
            // iv_recycle must be an ImageView in bg_recycle, or the cast throws when the holder is
            // built.
            imageView = (ImageView) itemView.findViewById(R.id.iv_recycle);
        }
    }

    /** Implemented by the context passed to the adapter. */
    public interface DefaultFrameItemListener {
        /**
         * frameIndex is the adapter position, which is also the index into the frames array.
         */
        void onFrameOpen(int frameIndex);
    }
}
