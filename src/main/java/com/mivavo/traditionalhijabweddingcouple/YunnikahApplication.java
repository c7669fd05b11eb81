/*
 * Holds state that the app's screens share for the life of the process. This covers the bitmaps
 * passed from screen to screen, an image path, a single interstitial ad, and a key kept in private
 * shared preferences. onCreate starts OneSignal push notifications and tags the device with its
 * package name. The str methods read configuration strings from resources for the network screens.
 */
package com.mivavo.traditionalhijabweddingcouple;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class YunnikahApplication extends Application {

    private Bitmap stickerPreview;
    private Bitmap frameBitmap;
    private Bitmap finalBitmap;
    private String imagePath;
    private InterstitialAd interstitialAd;

    public Bitmap getStickerPreview() {
        return stickerPreview;
    }

    public Bitmap getFinalBitmap() {
        return finalBitmap;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    /**
     * Synchronized with loadInterstitial so both work on the same instance. A null ad starts a
     * load, so callers may get an ad that is still loading.
     */
    public synchronized InterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            loadInterstitial();
        }
        return interstitialAd;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSavedKey() {
        SharedPreferences sharedPreferences = getSharedPreferences("key", MODE_PRIVATE);
        // Falls back to a fixed default when no key has been saved.
        return sharedPreferences.getString("key", "a");
    }

    public synchronized void loadInterstitial() {
        // A new ad is made when none exists or the current one does not report itself loaded. A
        // loaded ad is kept until it is used.
        if (interstitialAd == null || !interstitialAd.isLoaded()) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

            interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        }
    }

    public void setStickerPreview(Bitmap stickerPreview) {
        this.stickerPreview = stickerPreview;
    }

    public void setFinalBitmap(Bitmap finalBitmap) {
        this.finalBitmap = finalBitmap;
    }

    public void setFrameBitmap(Bitmap frameBitmap) {
        this.frameBitmap = frameBitmap;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void saveKey(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("key", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("key", key);
        // commit writes to disk synchronously, so the value is stored when this method returns.
        // The success flag it returns is not used.
        editor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        // Send Tags
        JSONObject tags = new JSONObject();
        // put throws only for invalid keys or values; the tags are sent either way.
        try {
            tags.put("packagename", getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OneSignal.sendTags(tags);
    }

    public String strApiKey() {
        return getString(R.string.str_api_key);
    }

    public String strGDevName() {
        return getString(R.string.str_g_dev_name);
    }

    public String strLogin() {
        return getString(R.string.str_login);
    }

    public String strUrlFeedback() {
        return getString(R.string.str_url_feedback);
    }

    public String strUrlPromote() {
        return getString(R.string.str_url_promote);
    }

    public String strUrlPromoteList() {
        return getString(R.string.str_url_promote_list);
    }
}
