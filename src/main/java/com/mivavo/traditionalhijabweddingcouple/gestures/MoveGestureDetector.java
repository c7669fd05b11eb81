package com.mivavo.traditionalhijabweddingcouple.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/** Follows the focus point of the fingers (their mean) and reports how far it moved. */
public class MoveGestureDetector {

    /**
     * The detector ignores the value onMove returns.
     */
    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private PointF lastFocus;

    /**
     * The context is not used.
     */
    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Computed on every event, DOWN included, so the first MOVE has a start point.
        PointF focus = focus(event);
        if (action == MotionEvent.ACTION_MOVE && lastFocus != null) {
            focusDelta.set(focus.x - lastFocus.x, focus.y - lastFocus.y);
            listener.onMove(this);
        }
        // Cleared on UP and CANCEL so a new gesture does not jump from the old point; on a finger
        // going down or up the new mean becomes the start, so adding or lifting a finger is never
        // reported as a move.
        lastFocus = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) ? null : focus;
        return true;
    }

    /** The move of the focus point since the last event. */
    public PointF getFocusDelta() {
        // The same PointF is overwritten by each move; copy it to keep a value.
        return focusDelta;
    }

    // The mean of the fingers that stay down
    private static PointF focus(MotionEvent event) {
        // On POINTER_UP the lifting finger is still in the event. Leaving it out matches the next
        // MOVE: fingers at x 0 and 100 lifting the second give 0, not 50.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        return new PointF(x / count, y / count);
    }
}
