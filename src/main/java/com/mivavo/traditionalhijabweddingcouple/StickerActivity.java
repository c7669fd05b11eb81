/*
 * Lets the user place stickers over a preview image and passes the finished picture on. onCreate
 * shows the application's sticker preview and adds an adaptive banner ad. stickerClick replaces
 * the bottom bar with a grid of 48 numbered sticker images from the assets folder. Tapping one
 * hides the grid, brings the bar back and adds that image to the sticker view. nextClick snapshots
 * the frame container, merges any stickers onto it, stores the result in the application object
 * and opens FinalActivity. Both forward and back navigation ask the application to preload an
 * interstitial.
 */
package com.mivavo.traditionalhijabweddingcouple;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mivavo.traditionalhijabweddingcouple.sticker.StickerBtn;

import java.io.IOException;
import java.io.InputStream;

public class StickerActivity extends AppCompatActivity {

    public StickerBtn stickerView;
    private YunnikahApplication app;
    private FrameLayout frameContainer;
    private RelativeLayout bottomLayout;
    private GridView gridView;
    private StickerAdapter adapter;
    private ImageView editorImage;

    private AdView adView;
    private FrameLayout adContainer;

    // Banner size adapted to the screen width in dp
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp: 1080 px at density 2.75 gives 392.7, which truncates to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Decodes the named asset into a full-size bitmap and returns null if it cannot be opened or
     * read. decodeStream can also give null for data it cannot decode.
     */
    public static Bitmap loadAsset(Context context, String name) {
        AssetManager assetManager = context.getAssets();
        Bitmap bmp = null;
        try {
            InputStream ims = assetManager.open(name);
            bmp = BitmapFactory.decodeStream(ims);
            ims.close();
        } catch (IOException e) {
            return null;
        }
        return bmp;
    }

    private void setupBanner() {
        adContainer = findViewById(R.id.adViewContainer);
        // The AdView is built in code, and its unit id is set before loadBannerAd calls loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        loadBannerAd();
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        // The size is recomputed for each load, from the current width and orientation.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    public void backClick(View view) {
        onBackPressed();
    }

    public void nextClick(View view) {

        // The drawing cache must be on before getDrawingCache returns the container's snapshot.
        frameContainer.setDrawingCacheEnabled(true);
        Bitmap bitmapdraw;
        // With stickers present, StickerBtn merges them onto the snapshot. Otherwise createBitmap
        // copies the snapshot, so the stored image does not depend on the cache that is switched
        // off below.
        if (stickerView.getTotalSize() > 0) {
            bitmapdraw = stickerView.mergeStickers(frameContainer.getDrawingCache());
        } else {
            bitmapdraw = Bitmap.createBitmap(frameContainer.getDrawingCache());
        }
        // The bitmap is shared with the next screen through the application object.
        app.setFinalBitmap(bitmapdraw);

        // Starts a new interstitial load only when the current ad is not loaded; see
        // loadInterstitial.
        app.loadInterstitial();

        Intent nextIntent = new Intent(StickerActivity.this, FinalActivity.class);
        startActivity(nextIntent);

        frameContainer.setDrawingCacheEnabled(false);
        // Called right after startActivity so the custom animation applies to that transition.
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        app.loadInterstitial();

        // Called after super has finished the activity, so the animation applies to closing this
        // screen.
        overridePendingTransition(R.anim.rightin, R.anim.rightout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stickers);

        app = (YunnikahApplication) getApplication();
        stickerView = findViewById(R.id.sticker_view);
        gridView = findViewById(R.id.gridView);
        bottomLayout = findViewById(R.id.layout_bottom);
        frameContainer = findViewById(R.id.frameContainer);

        editorImage = findViewById(R.id.ivEditor);
        // The preview is stored in the application object by another screen; if it is null the
        // ImageView shows nothing.
        editorImage.setImageBitmap(app.getStickerPreview());

        setupBanner();
    }

    public void stickerClick(View view) {
        gridView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        // A new adapter is made on every click. Count 48 with folder "sticker" covers the assets
        // sticker/0.png through sticker/47.png.
        adapter = new StickerAdapter(this, 48, "sticker");
        gridView.setAdapter(adapter);
    }

    /**
     * Grid adapter in which position p maps to the asset path folder/p.png.
     */
    private class StickerAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        int position;
        int count;
        String folder;

        StickerAdapter(Context context, int count, String folder) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.count = count;
            this.folder = folder;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int position) {
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            StickerViewHolder holder;
            // Holder pattern: inflated views keep their ImageView in the tag, so a recycled view
            // skips the findViewById lookup.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sticker, parent, false);
                holder = new StickerViewHolder();
                holder.imageView = convertView.findViewById(R.id.imgSticker);
                convertView.setTag(holder);
            } else {
                holder = (StickerViewHolder) convertView.getTag();
            }
            // Glide loads the thumbnail asynchronously from the android_asset URI. A new load into
            // a reused ImageView replaces any earlier load for it.
            Glide.with(StickerActivity.this).load("file:///android_asset/" + folder + "/" + position + ".png").into(holder.imageView);
            // The listener is reset on every bind, so a recycled cell adds the sticker for its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gridView.setVisibility(View.GONE);
                    StickerAdapter.this.position = position;
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickerView.setVisibility(View.VISIBLE);
                    // The full-size image is decoded on the UI thread from the same asset path. It
                    // is null if loadAsset fails.
                    stickerView.addSticker(loadAsset(StickerActivity.this, folder + "/" + position + ".png"), null);
                }
            });
            return convertView;
        }

        private class StickerViewHolder {
            ImageView imageView;
        }
    }
}
