/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): serves no ad. */
package com.google.android.gms.ads;

public class AdListener {

    /** The ad was closed. */
    public void f() {
    }
}
