/*
 * Keeps two parallel lists, one bitmap and one matrix per sticker under the same index, and draws
 * them in insertion order, so later stickers cover earlier ones. onDraw and mergeStickers share
 * one drawing routine, so the matrices, which are in view coordinates, are applied unchanged to
 * the merged copy. On a down event the view picks the topmost sticker by mapping the point through
 * each inverted matrix. Later moves post-translate that sticker's matrix by the finger's step
 * since the previous event.
 */
package com.mivavo.traditionalhijabweddingcouple.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Lies over the picture: draws its stickers, lets one finger drag the sticker under it. */
public class StickerBtn extends View {

    private final List<Bitmap> stickers = new ArrayList<>();
    private final List<Matrix> matrices = new ArrayList<>();
    /**
     * Index of the sticker being dragged, or -1 when none is.
     */
    private int dragged = -1;
    /**
     * Position of the previous event, set at the end of every event except up and cancel.
     */
    private float lastX, lastY;

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a sticker placed by the matrix, or centred when it is null. */
    public void addSticker(Bitmap sticker, Matrix matrix) {
        if (matrix == null) {
            matrix = new Matrix();
            // Centres by the view's current size. For example, a 100 x 60 sticker in a 500 x 400
            // view is translated to (200, 170).
            matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        }
        stickers.add(sticker);
        matrices.add(matrix);
        invalidate();
    }

    public int getTotalSize() {
        return stickers.size();
    }

    /** A copy of the picture under this view with the stickers drawn on it. */
    public Bitmap mergeStickers(Bitmap base) {
        Bitmap merged = base.copy(Bitmap.Config.ARGB_8888, true);
        drawStickers(new Canvas(merged));
        return merged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
    }

    private void drawStickers(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), matrices.get(i), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = stickerAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    // The step is measured from the previous event, not from the down. A move from
                    // (40, 40) to (55, 38) shifts the sticker by (15, -2).
                    matrices.get(dragged).postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = -1;
                // Returns before lastX and lastY are updated, because the next gesture sets them
                // again on its own down event.
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning false after a down that hits no sticker lets the touch reach the views below,
        // and this view gets no more events from that gesture.
        return dragged >= 0;
    }

    // The topmost sticker under the point, or -1
    private int stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Matrix inverse = new Matrix();
            matrices.get(i).invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            // The test is done in the sticker's own pixel space, so a rotated or scaled matrix is
            // matched by its exact outline rather than by a screen box.
            if (point[0] >= 0 && point[1] >= 0 && point[0] < stickers.get(i).getWidth() && point[1] < stickers.get(i).getHeight()) {
                return i;
            }
        }
        return -1;
    }
}
