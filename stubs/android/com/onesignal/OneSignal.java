/* Stand-in for the OneSignal push SDK (needs Google Play services and OneSignal's servers, not had here):
   sends no push; it keeps the tags it is sent in the app's SharedPreferences "OneSignal". */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Iterator;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    private static Context appContext;

    public static Builder startInit(Context context) {
        appContext = context.getApplicationContext();
        return new Builder();
    }

    public static void sendTags(JSONObject tags) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, tags.optString(key));
        }
        editor.apply();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * This registers nothing; the SDK starts the push subscription here.
         */
        public void init() {
        }
    }
}
