/*
 * Robolectric tests of the sticker screen and the final screen, which share their pictures through
 * YunnikahApplication. setUp stores one white 320×300 bitmap as both the sticker preview and the
 * final bitmap, then builds a StickerActivity. The sticker tests open the grid, add sticker 0,
 * drag it and press next, then read pixels from the merged result. The final-screen tests build
 * FinalActivity, which shows the stored final bitmap, save it to the media store and share the
 * saved uri.
 */
package com.mivavo.traditionalhijabweddingcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.mivavo.traditionalhijabweddingcouple.sticker.StickerBtn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Canvas drawing write real pixels, which the getPixel checks depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerAndFinalActivityTest {

    private YunnikahApplication app;
    /**
     * Each test checks that the activities show this exact instance, so setUp must store this
     * object and not a copy.
     */
    private Bitmap picture;
    private StickerActivity stickers;

    @Before
    public void setUp() {
        app = (YunnikahApplication) RuntimeEnvironment.getApplication();
        // A white picture means any pixel that is not white must come from a sticker. Its width of
        // 320 is checked again after saving.
        picture = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        app.setStickerPreview(picture);
        app.setFinalBitmap(picture);
        // setup() runs the activity through create, start and resume, so its views exist before
        // any click.
        stickers = Robolectric.buildActivity(StickerActivity.class).setup().get();
    }

    // Opens the grid and picks sticker 0
    private GridView addFirstSticker() {
        stickers.stickerClick(null);
        GridView grid = stickers.findViewById(R.id.gridView);
        // Builds the grid cell for position 0 and fires its click listener. That adds the sticker
        // and hides the grid, as the first test checks.
        grid.getAdapter().getView(0, null, grid).performClick();
        return grid;
    }

    private int stickerColour() {
        // The colour a sticker pixel is expected to have, compared below with merged pixels where
        // the sticker's centre should be.
        return StickerActivity.loadAsset(stickers, "sticker/0.png").getPixel(32, 32);
    }

    @Test
    public void showsThePictureAndAddsAStickerFromTheGrid() {
        assertSame(picture, ((BitmapDrawable) ((ImageView) stickers.findViewById(R.id.ivEditor)).getDrawable()).getBitmap());
        stickers.stickerClick(null);
        GridView grid = stickers.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(48, grid.getAdapter().getCount());

        addFirstSticker();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(1, stickers.stickerView.getTotalSize());
    }

    @Test
    public void mergedStickerLandsWhereItWasDragged() {
        addFirstSticker();
        StickerBtn view = stickers.stickerView;
        // The sticker starts at the view's centre (x, y). The drag below moves it by (60, 40), so
        // its centre ends at (x + 60, y + 40).
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + 60, y + 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + 60, y + 40, 0));

        Bitmap merged = view.mergeStickers(picture);
        assertEquals(stickerColour(), merged.getPixel((int) x + 60, (int) y + 40));
        assertEquals(Color.WHITE, merged.getPixel((int) x, (int) y));
        // The merge must draw onto a new bitmap: the source picture stays white under the moved
        // sticker.
        assertEquals(Color.WHITE, picture.getPixel((int) x + 60, (int) y + 40));
    }

    @Test
    public void nextKeepsThePictureWithItsStickersAndOpensTheFinalScreen() {
        stickers.nextClick(null);
        // With no sticker added, next stores a plain picture, whose centre stays white below.
        Bitmap plain = app.getFinalBitmap();
        assertEquals(FinalActivity.class.getName(), shadowOf(stickers).getNextStartedActivity().getComponent().getClassName());

        addFirstSticker();
        stickers.nextClick(null);
        Bitmap merged = app.getFinalBitmap();
        // getNextStartedActivity takes each started intent off the queue, so this sees the second
        // start, not the first.
        assertEquals(FinalActivity.class.getName(), shadowOf(stickers).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Color.WHITE, plain.getPixel(plain.getWidth() / 2, plain.getHeight() / 2));
        assertEquals(stickerColour(), merged.getPixel(merged.getWidth() / 2, merged.getHeight() / 2));

        stickers.backClick(null);
        assertTrue(stickers.isFinishing());
    }

    @Test
    public void finalScreenShowsThePictureAndSavesItToTheGallery() throws Exception {
        FinalActivity last = Robolectric.buildActivity(FinalActivity.class).setup().get();
        // FinalActivity shows the final bitmap stored in setUp.
        assertSame(picture, ((BitmapDrawable) ((ImageView) last.findViewById(R.id.ivFinal)).getDrawable()).getBitmap());

        last.saveClick(null);
        // The save records a media-store content uri in the application's image path. Decoding
        // that uri back gives the full 320-pixel width.
        assertTrue(app.getImagePath().startsWith("content://media/external/images/media/"));
        assertEquals(320, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(app.getImagePath()))).getWidth());
    }

    @Test
    public void shareSavesFirstAndSendsTheSavedImage() {
        FinalActivity last = Robolectric.buildActivity(FinalActivity.class).setup().get();
        last.shareClick(null);

        assertTrue(app.getImagePath().startsWith("content://media/external/images/media/"));
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent sent = shadowOf(last).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(app.getImagePath(), sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A save that fails shares nothing
        app.setImagePath(null);
        // With no bitmap to write, the save fails. The path is cleared first, so the earlier uri
        // is not left for the share to send.
        app.setFinalBitmap(null);
        last.shareClick(null);
        assertNull(shadowOf(last).getNextStartedActivity());
        assertEquals("Could not save", ShadowToast.getTextOfLatestToast());
    }
}
