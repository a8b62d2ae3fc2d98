package com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.d;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnelin.photo.in.aquarium.live.wallpaper.under.water.fishes.editor.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * A view holder that contains a {@link UnifiedNativeAdView}.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set once in the constructor and never reassigned, so the same ad view and its registered
     * asset views are reused for every bind.
     */
    private UnifiedNativeAdView adView;

    public UnifiedNativeAdView getAdView() {
        return adView;
    }

    /**
     * The view must contain R.id.ad of type UnifiedNativeAdView, or the cast throws; all asset
     * views are looked up inside that ad view.
     */
    public NativeAdViewHolder(View view) {
        super(view);
        adView = (UnifiedNativeAdView) view.findViewById(R.id.ad);
        // The MediaView will display a video asset if one is present in the ad, and the
        // first image asset otherwise.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
    }
}
