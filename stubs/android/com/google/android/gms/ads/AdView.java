/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner that serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    // No ad is served: it takes no room
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * This loads nothing; the SDK requests an ad here.
     */
    public void loadAd(AdRequest request) {
    }
}
