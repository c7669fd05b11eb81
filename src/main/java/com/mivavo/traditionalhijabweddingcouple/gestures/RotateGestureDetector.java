package com.mivavo.traditionalhijabweddingcouple.gestures;

import android.content.Context;
import android.view.MotionEvent;

/** Follows the angle of the line through the first two fingers and reports how much it turned. */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private float lastAngle = Float.NaN;
    private float rotationDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Fewer than two fingers, a finger lifting or a cancel resets the start, so the next angle
        // is a fresh start and not a turn.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            return true;
        }
        // Angle of the second finger seen from the first, in degrees within -180 to 180, with y
        // growing downwards.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        // From 170° to -170° gives (170 + 170 + 540) % 360 - 180 = -20, not 340.
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(lastAngle)) {
            // counter-clockwise on the screen is positive; a turn through ±180° is not a jump
            rotationDelta = (lastAngle - angle + 540f) % 360f - 180f;
            listener.onRotate(this);
        }
        // A second finger going down only records the start angle; no turn is reported for it.
        lastAngle = angle;
        return true;
    }

    /** The change of the two-finger angle since the last event, in degrees. */
    public float getRotationDegreesDelta() {
        return rotationDelta;
    }
}
