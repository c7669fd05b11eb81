/*
 * Holds the title, thumbnail and app id of one promoted app, read once from a JSON object.
 * getString throws JSONException when any of the three keys is missing, so a partly filled object
 * is never built.
 */
package com.mivavo.traditionalhijabweddingcouple.model;

import org.json.JSONException;
import org.json.JSONObject;

/** One app of the promote list. */
public class PromoteApp {

    private final String title;
    private final String thumbnail;
    private final String appId;

    public PromoteApp(JSONObject json) throws JSONException {
        title = json.getString("title");
        thumbnail = json.getString("thumbnail");
        appId = json.getString("app_id");
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAppId() {
        return appId;
    }
}
