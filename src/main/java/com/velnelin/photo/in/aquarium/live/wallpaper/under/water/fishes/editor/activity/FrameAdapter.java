/*
 * Feeds the frame grid's RecyclerView from two parallel lists. Rows holding a UnifiedNativeAd
 * become ad rows (view type 1) filled by bindNativeAd, and every other row is a frame whose index
 * is read from frameIndexes at the same position and whose drawable comes from frameResIds. Frame
 * images are loaded with Glide and sized to half the screen, and tapping one passes its frame
 * index to the context, which must implement FrameClickListener.
 */
package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.d.NativeAdViewHolder;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**The items and their frame indexes in their order in the recyclerview.*/
    private final List<Object> items;
    /**
     * Both lists are kept by reference from the caller, not copied, so the rows shown are those in
     * the caller's lists.
     */
    private final List<Object> frameIndexes;

    /**Used for image loading and as the frame click listener.*/
    private final Context context;

    /**
     * Read once in the constructor; FrameViewHolder sizes every image from it.
     */
    DisplayMetrics displayMetrics;

    /**
     * Drawable resource ids, indexed by the frame index stored for a row.
     */
    int[] frameResIds;

    /**Constructor for the FrameAdapter class.*/
    public FrameAdapter(Context context,
                                   List<Object> items,
                                   List<Object> frameIndexes, int[] frameResIds) {

        this.context =  context;
        this.items = items;
        this.frameIndexes = frameIndexes;
        this.frameResIds = frameResIds;

        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns 1 for a UnifiedNativeAd row and 0 for anything else; onCreateViewHolder,
     * onBindViewHolder and the grid's span lookup all branch on this value.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof UnifiedNativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view;
        // Any type other than 1 gets a frame cell, matching the 0 from getItemViewType.
        if(viewType != 1) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bg_recycle, parent, false);

            holder =  new FrameViewHolder(view);

        }else{

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified, parent, false);

            holder = new NativeAdViewHolder(view);

        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        if(viewType != 1) {

            // The cast unboxes the entry, so frameIndexes must hold an Integer at every frame
            // position, and its value must be a valid index into frameResIds.
            final int frameIndex = (int)frameIndexes.get(position);

            FrameViewHolder frameViewHolder = (FrameViewHolder)holder;

            Glide.with(context)
                    .load(frameResIds[frameIndex]).into(frameViewHolder.imageView);

            // The listener captures frameIndex, not the adapter position, so ad rows shifting
            // positions do not change what is reported. Example: the first frame sits at position
            // 1 after the ad at 0 but reports 0. The context is cast to FrameClickListener on each
            // tap.
            frameViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FrameClickListener)context).onFrameClick(frameIndex);
                }
            });
        }else{

            // The row object itself is the ad; its frameIndexes entry is never read.
            bindNativeAd((UnifiedNativeAd)items.get(position),
                    ((NativeAdViewHolder)holder).getAdView());

        }

    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        FrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_recycle);
            // FIT_XY stretches the frame to fill a cell half the screen wide and half as tall, so
            // the two cells of a grid row together span the full width.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.getLayoutParams().width = displayMetrics.widthPixels / 2;
            imageView.getLayoutParams().height = displayMetrics.heightPixels / 2;

        }

    }

    /**
     * Fills the ad view's asset views from the ad and registers the ad last. Headline, body and
     * call-to-action views are cast and used with no null check, so the view must already have
     * them assigned. Icon, price, store and star rating are optional and are set INVISIBLE when
     * the ad lacks them, which keeps their space in the layout.
     */
    private void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView nativeAdView) {

        ((TextView)nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView)nativeAdView.getBodyView()).setText(nativeAd.getBody());

        ((Button)nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        MediaView mediaView = (MediaView)nativeAdView.findViewById(R.id.ad_media);
        nativeAdView.setMediaView(mediaView);
        // Images the media view adds later get adjustViewBounds, so they keep their aspect ratio.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {}

        });

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)nativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // Called after every asset view is filled, so the view is bound with its final contents.
        nativeAdView.setNativeAd(nativeAd);

    }

    /**
     * Implemented by the Context passed to the constructor; the int passed is the row's frame
     * index from frameIndexes.
     */
    public interface FrameClickListener {
        void onFrameClick(int position);
    }

}
