/*
 * Builds the launcher screen. It fills a two-column grid with frame bitmaps read from the assets
 * folder, with banner ad views mixed in, and a horizontal row with promoted apps fetched as a JSON
 * array through Volley. onCreate loads the frames before the grid's adapter is set. The promote
 * list is handed to its adapter while still empty and is filled when the response arrives, after
 * which the adapter is notified. Both lists are owned here and shared by reference with their
 * adapters, so they must be changed in place, not replaced.
 */
package com.mivavo.traditionalhijabweddingcouple;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mivavo.traditionalhijabweddingcouple.adapter.FrameAdapter;
import com.mivavo.traditionalhijabweddingcouple.adapter.PromoteAdapter;
import com.mivavo.traditionalhijabweddingcouple.model.PromoteApp;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private YunnikahApplication app;
    /**
     * Holds ad views and loaded frame assets side by side, hence the Object type; the adapter
     * tells them apart per item.
     */
    private final List<Object> frames = new ArrayList<>();
    private final List<PromoteApp> promotes = new ArrayList<>();
    /**
     * Kept as a field so the response callback can notify it after filling promotes.
     */
    private PromoteAdapter promoteAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        app = (YunnikahApplication) getApplication();

        loadFrames();
        RecyclerView frameList = findViewById(R.id.rvFrame);
        frameList.setLayoutManager(new GridLayoutManager(this, 2));
        frameList.setAdapter(new FrameAdapter(frames, this));

        promoteAdapter = new PromoteAdapter(promotes, this);
        RecyclerView promoteList = findViewById(R.id.rvPromote);
        promoteList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        promoteList.setAdapter(promoteAdapter);
        loadPromotes();
    }

    // The frames from the assets, with a banner at every fourth position from the first
    private void loadFrames() {
        try {
            for (String name : getAssets().list("frame")) {
                // The check runs before each frame is added, so ads land at positions 0, 4, 8 and
                // so on, each followed by up to three frames. With six frames the list is ad, f1,
                // f2, f3, ad, f4, f5, f6: eight items, with ads at 0 and 4.
                if (frames.size() % 4 == 0) {
                    AdView adView = new AdView(this);
                    adView.setAdUnitId(getString(R.string.banner_id));
                    // The anchored adaptive banner is sized for a width of 300 dp in the current
                    // orientation.
                    adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 300));
                    adView.loadAd(new AdRequest.Builder().build());
                    frames.add(adView);
                }
                frames.add(StickerActivity.loadAsset(this, "frame/" + name));
            }
        } catch (IOException e) {
            // If listing or reading an asset fails, the grid keeps whatever was added before the
            // failure.
            e.printStackTrace();
        }
    }

    private void loadPromotes() {
        JsonArrayRequest request = new JsonArrayRequest(
                app.strUrlPromoteList(),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                // A malformed entry throws and ends the loop, but entries parsed
                                // before it stay in the list.
                                promotes.add(new PromoteApp(response.getJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after a parse failure too, so any entries that did parse are
                        // still shown.
                        promoteAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request is only logged, and the promote row stays empty.
                        Log.d("kcdlog", "Error : " + error.toString());
                    }
                }
        );
        // Each call creates a new request queue for this single request.
        Volley.newRequestQueue(this).add(request);
    }

    public void requestClick(View view) {
        startActivity(new Intent(this, RequestActivity.class));
    }
}
