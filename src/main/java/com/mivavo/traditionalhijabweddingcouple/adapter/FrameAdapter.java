/*
 * Fills a RecyclerView with frame thumbnails mixed with banner ads. The item list holds AdView and
 * Bitmap objects, and each position's view type comes from its index alone. The caller therefore
 * has to place an AdView at every index divisible by four and a Bitmap everywhere else, or the
 * casts in binding fail. Tapping a thumbnail stores its bitmap in the application object and opens
 * EditorActivity. Creating any holder also asks the application to preload an interstitial.
 */
package com.mivavo.traditionalhijabweddingcouple.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.mivavo.traditionalhijabweddingcouple.EditorActivity;
import com.mivavo.traditionalhijabweddingcouple.R;
import com.mivavo.traditionalhijabweddingcouple.YunnikahApplication;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexes 0, 4, 8 and so on hold AdView objects, and all other indexes hold Bitmap objects.
     */
    private List<Object> items;
    private Context context;
    /**
     * Assigned in onCreateViewHolder, which RecyclerView calls before any holder is bound, so the
     * click listener can use it.
     */
    private YunnikahApplication app;

    public FrameAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Every fourth position, starting with the first, holds an ad
    @Override
    public int getItemViewType(int position) {
        int ads_frequency = 4;
        // Positions 0, 4 and 8 give type 1 (ad); positions 1, 2, 3 and 5 give type 0 (frame).
        return (position % ads_frequency == 0) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) != 0) {
            AdsViewHolder adsHolder = (AdsViewHolder) holder;
            AdView adView = (AdView) items.get(position);
            ViewGroup adCardView = (ViewGroup) adsHolder.itemView;

            // Clears the card so that a recycled ad card holds only the current ad.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A view can have only one parent, and this AdView may still sit in another card after
            // recycling. It is detached first because addView would otherwise throw
            // IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            adCardView.addView(adView);
        } else {
            final FrameViewHolder frameHolder = (FrameViewHolder) holder;
            final Bitmap bitmap = (Bitmap) items.get(position);
            frameHolder.thumbnailBackground.setImageBitmap(bitmap);
            frameHolder.thumbnail.setImageBitmap(bitmap);
            frameHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bitmap is stored before the editor starts, so the editor can read it
                    // from the application object.
                    app.setFrameBitmap(bitmap);
                    Intent editorIntent = new Intent(context, EditorActivity.class);
                    context.startActivity(editorIntent);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        app = (YunnikahApplication) context.getApplicationContext();
        // Runs on every holder creation, but loadInterstitial replaces the ad only when none is
        // loaded.
        app.loadInterstitial();
        View v;
        if (viewType != 0) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ads_container, parent, false);
            return new AdsViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_frame, parent, false);
            return new FrameViewHolder(v);
        }
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail, thumbnailBackground;

        public FrameViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.ivThumbnails);
            thumbnailBackground = v.findViewById(R.id.ivThumbnailsBG);
        }
    }

    public class AdsViewHolder extends RecyclerView.ViewHolder {
        public AdsViewHolder(View v) {
            super(v);
        }
    }
}
