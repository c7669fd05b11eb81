/*
 * Robolectric tests of the launcher screen. An ApiStub server listens on the port taken from the
 * app's promote-list URL, is built with the app's login and API key, and is stopped after each
 * test. setUp checks that the package's launch intent names MainActivity and builds the activity
 * from that intent. The holder helper scrolls a list, lays it out in a 1000 x 3000 box and returns
 * the view holder at a position, so item views exist without a real screen. The tests cover the
 * frame grid with its ads, the promote row loaded over the network and its click, and a frame
 * click that opens the editor.
 */
package com.mivavo.traditionalhijabweddingcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.mivavo.traditionalhijabweddingcouple.adapter.FrameAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiStub;

/** The start: the app and its launcher, with the web API's stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private YunnikahApplication app;
    private ApiStub api;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = (YunnikahApplication) RuntimeEnvironment.getApplication();
        // The server is started before the activity is built, so the promote request made in
        // onCreate finds it listening.
        api = new ApiStub(Uri.parse(app.strUrlPromoteList()).getPort(), app.strLogin(), app.strApiKey());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @After
    public void tearDown() {
        // Stopped after every test, since each setUp starts a new one on the same port.
        api.stop();
    }

    private RecyclerView.ViewHolder holder(int id, int position) {
        RecyclerView list = main.findViewById(id);
        list.scrollToPosition(position);
        list.measure(0, 0);
        // The item views are only created and bound once the list has been laid out at a real
        // size.
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void startsWithTagSentAndFramesBetweenAds() throws Exception {
        // Starting the app must have written the package name under "packagename" in that
        // preferences file.
        assertEquals(app.getPackageName(), app.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).getString("packagename", null));

        RecyclerView frames = main.findViewById(R.id.rvFrame);
        // Two extra items mean two ads. Under the rule that puts an ad before every third frame,
        // that fits four to six frame assets.
        assertEquals(main.getAssets().list("frame").length + 2, frames.getAdapter().getItemCount());
        for (int position = 0; position < frames.getAdapter().getItemCount(); position++) {
            ViewGroup item = (ViewGroup) holder(R.id.rvFrame, position).itemView;
            // Ads sit at every fourth position starting from 0, and every other card shows a 400
            // px wide thumbnail.
            if (position % 4 == 0) {
                assertTrue(item.getChildAt(0) instanceof AdView);
            } else {
                ImageView thumbnail = item.findViewById(R.id.ivThumbnails);
                assertEquals(400, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            }
        }
        // The first ad bound into another card while the first card still holds it
        FrameAdapter adapter = (FrameAdapter) frames.getAdapter();
        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(frames, 1);
        // Position 0 is bound again into a new holder of view type 1 while the first card still
        // holds that ad, and the new card must still end up with an AdView child.
        adapter.onBindViewHolder(other, 0);
        assertTrue(((ViewGroup) other.itemView).getChildAt(0) instanceof AdView);

        main.requestClick(null);
        assertEquals(RequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsPromotedAppsAndOpensTheirStorePage() throws Exception {
        RecyclerView promotes = main.findViewById(R.id.rvPromote);
        // Waits up to ten seconds for the two entries served by ApiStub to arrive and be shown.
        Looping.until(() -> promotes.getAdapter().getItemCount() == 2);

        RecyclerView.ViewHolder first = holder(R.id.rvPromote, 0);
        assertEquals("Hijab Wedding Photo Frames", ((TextView) first.itemView.findViewById(R.id.tvTitle)).getText().toString());
        first.itemView.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A click on a promoted app must send a VIEW intent for the store details page of that
        // app's id.
        assertEquals("https://play.google.com/store/apps/details?id=com.mivavo.hijabweddingphotoframes", store.getDataString());
    }

    @Test
    public void frameClickOpensEditorWithThatFrame() {
        // Position 1 is the first frame, right after the ad at 0.
        ImageView thumbnail = holder(R.id.rvFrame, 1).itemView.findViewById(R.id.ivThumbnails);
        thumbnail.performClick();
        Bitmap frame = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // The clicked frame's bitmap is put on the application object itself, not a copy.
        assertSame(frame, app.getFrameBitmap());

        Intent next = shadowOf(main).getNextStartedActivity();
        // The editor built from the started intent must show that same bitmap and an ad in its ad
        // container.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        assertSame(frame, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivFrame)).getDrawable()).getBitmap());
        assertTrue(((ViewGroup) editor.findViewById(R.id.adViewContainer)).getChildAt(0) instanceof AdView);
    }
}
