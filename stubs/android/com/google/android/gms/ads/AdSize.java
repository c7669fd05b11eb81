/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** An adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is ignored; the SDK sizes the banner from it.
        return new AdSize();
    }
}
