/*
 * Shows apps to promote as cards with a title and a thumbnail. Each PromoteApp fills the card at
 * its position. Glide loads the thumbnail URL and caches it on disk. Tapping a card opens that
 * app's Google Play page through an ACTION_VIEW intent built from its app id.
 */
package com.mivavo.traditionalhijabweddingcouple.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivavo.traditionalhijabweddingcouple.R;
import com.mivavo.traditionalhijabweddingcouple.model.PromoteApp;

import java.util.List;

public class PromoteAdapter extends RecyclerView.Adapter<PromoteAdapter.PromoteViewHolder> {

    private Context context;
    private List<PromoteApp> promotes;

    public PromoteAdapter(List<PromoteApp> promotes, Context context) {
        this.promotes = promotes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return promotes.size();
    }

    @Override
    public void onBindViewHolder(PromoteAdapter.PromoteViewHolder holder, int position) {
        final PromoteApp promote = promotes.get(position);
        holder.title.setText(promote.getTitle());

        // DiskCacheStrategy.ALL caches both the downloaded data and the resized result, so
        // scrolling back or rebinding avoids another download.
        Glide.with(context)
                .load(promote.getThumbnail())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.thumb);

        // The listener is set on every bind, so a recycled card opens the app now at its position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An app id of com.example.app gives the store URL ending in
                // details?id=com.example.app. If no installed app handles the URL, startActivity
                // throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + promote.getAppId())));
            }
        });
    }

    @Override
    public PromoteAdapter.PromoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promote, parent, false);
        return new PromoteAdapter.PromoteViewHolder(v);
    }

    /**
     * Caches the card's views once per inflation, so binding needs no findViewById calls.
     */
    public class PromoteViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView thumb;
        private CardView cardView;

        public PromoteViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvTitle);
            thumb = view.findViewById(R.id.ivThumb);
            cardView = view.findViewById(R.id.cardview);
        }
    }
}
