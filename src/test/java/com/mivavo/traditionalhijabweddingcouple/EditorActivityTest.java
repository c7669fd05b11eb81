/*
 * Robolectric tests of the editor screen, run with native graphics so bitmaps, canvases and
 * matrices compute real pixels. setUp puts a 400 x 400 frame on the application and resets the
 * static selected gender to 0 before building the activity, because a static field keeps its value
 * between tests. Helpers write a blue PNG as if it were a picked file, play out the cropper's
 * chain of results, send multi-pointer touch events, and read scale, rotation and translation back
 * from an image matrix. The tests cover picking, gestures, the face crop dialog, the template crop
 * and the next and back buttons.
 */
package com.mivavo.traditionalhijabweddingcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mivavo.traditionalhijabweddingcouple.util.CropUtils;
import com.mivavo.traditionalhijabweddingcouple.util.ImageHolder;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    /**
     * Pointer index 1 is put into the index bits of ACTION_POINTER_DOWN, so the event says a
     * second finger went down.
     */
    private static final int SECOND_FINGER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private YunnikahApplication app;
    private EditorActivity editor;

    @Before
    public void setUp() {
        app = (YunnikahApplication) RuntimeEnvironment.getApplication();
        app.setFrameBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        EditorActivity.selectedGender = 0;
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    // A blue PNG in the cache folder, as a gallery hands a picture over
    private Uri picture(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // The cropper that the editor started gets this answer to its image request, and answers the editor
    private Intent cropperAnswers(int resultCode, Intent picked) {
        // The editor must have started the cropper for a result, and the cropper in turn starts a
        // GET_CONTENT pick. The given pick result goes to the cropper, and the cropper's own
        // result then goes back to the editor, so the editor receives what the real cropper
        // produces.
        ShadowActivity.IntentForResult toCropper = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, toCropper.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, toCropper.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(cropper).receiveResult(pick.intent, resultCode, picked);
        shadowOf(editor).receiveResult(toCropper.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return shadowOf(cropper).getResultIntent();
    }

    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indexes, so index 0 is always the first finger and index 1
            // the second.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time, event time, meta state and the other flags are all zero or one; only the
        // action, the pointer count and the coordinates matter to the code under test.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // The scale, the rotation in degrees and the translation of an image matrix
    private static float[] placement(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        // A matrix with scale s and rotation t holds s times cos t in MSCALE_X and s times sin t
        // in MSKEW_Y, so hypot recovers s and atan2 recovers t. Scale 2 at 90 degrees stores 0 and
        // 2, which gives back 2 and 90.
        return new float[]{(float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]),
                (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X])), v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]};
    }

    @Test
    public void photoFromTheCropperGoesToItsPersonAndACancelledPickChangesNothing() throws Exception {
        editor.addImageWoman(null);
        // A cancelled pick must leave the woman view empty and the gender at 0.
        cropperAnswers(Activity.RESULT_CANCELED, null);
        assertNull(editor.womanView.getDrawable());
        assertEquals(0, EditorActivity.selectedGender);

        editor.addImageMen(null);
        // The 300 x 200 pick comes back as the 200 x 200 square checked below, and the man view
        // gets it as a bitmap.
        Intent answer = cropperAnswers(Activity.RESULT_OK, new Intent().setData(picture(300, 200)));
        Bitmap square = BitmapFactory.decodeFile(answer.getData().getPath());
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertTrue(editor.manView.getDrawable() instanceof BitmapDrawable);
        // Adding the man's photo sets the selected gender to 1.
        assertEquals(1, EditorActivity.selectedGender);
    }

    @Test
    public void touchesDragZoomAndRotateOnlyTheSelectedPhoto() {
        editor.manView.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        touch(editor.frameView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editor.frameView, MotionEvent.ACTION_MOVE, 150, 150);
        // While the gender is 0, dragging must not move the man's photo.
        assertTrue(editor.manView.getImageMatrix().isIdentity());

        EditorActivity.selectedGender = 1;
        touch(editor.frameView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editor.frameView, MotionEvent.ACTION_MOVE, 130, 120);
        // The drag from (100, 100) to (130, 120) must translate the photo by exactly (30, 20).
        assertEquals(30, placement(editor.manView)[2], 0.01);
        assertEquals(20, placement(editor.manView)[3], 0.01);

        // the second finger lands 100 px to the right, then the two stand 200 px apart, one below the other
        touch(editor.frameView, SECOND_FINGER_DOWN, 100, 100, 200, 100);
        // The span grows from 100 to 200, giving scale 2. The line between the fingers turns from
        // 0 to 90 degrees, measured with atan2 in screen coordinates.
        touch(editor.frameView, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2, placement(editor.manView)[0], 0.01);
        assertEquals(90, placement(editor.manView)[1], 0.01);
        // The photo that is not selected stays at the identity matrix.
        assertTrue(editor.womanView.getImageMatrix().isIdentity());
    }

    @Test
    public void faceCropDialogMovesZoomsRotatesAndCutsTheFace() throws Exception {
        // A result with request code 4 and a 600 x 600 picture must open the face crop dialog.
        editor.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(picture(600, 600)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Runs the work posted to the main looper so the dialog's image is in place before it is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = dialog.findViewById(R.id.cp_img);

        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        // The start is read after the down event, so the checks below measure only what the move
        // did.
        float[] start = placement(image);
        touch(image, MotionEvent.ACTION_MOVE, 130, 110);
        touch(image, MotionEvent.ACTION_UP, 130, 110);
        assertEquals(30, placement(image)[2] - start[2], 0.01);
        assertEquals(10, placement(image)[3] - start[3], 0.01);

        // two fingers 200 px apart spread to 440, then to 880 and turn a quarter clockwise about the same centre
        touch(image, MotionEvent.ACTION_DOWN, 60, 150);
        touch(image, SECOND_FINGER_DOWN, 60, 150, 260, 150);
        // The centre stays at (160, 150) through every step, so zooming and turning add no drift
        // to the checks.
        touch(image, MotionEvent.ACTION_MOVE, -60, 150, 380, 150);
        // The two fingers now stand 880 px apart, one above the other, so the line between them is
        // at 90 degrees. The checks expect twice the starting scale and a 90 degree turn.
        touch(image, MotionEvent.ACTION_MOVE, 160, -290, 160, 590);
        assertEquals(start[0] * 2, placement(image)[0], 0.01);
        assertEquals(90, placement(image)[1], 0.01);

        // The crop button must close the dialog, store the face as the woman's photo, because the
        // gender is 0, and show that same bitmap in the woman view.
        dialog.findViewById(R.id.bt_crop).performClick();
        assertFalse(dialog.isShowing());
        Bitmap face = ImageHolder.getInstance().getWomanBitmap();
        assertSame(face, ((BitmapDrawable) editor.womanView.getDrawable()).getBitmap());
        assertEquals(200, face.getWidth());
        // The face comes out 200 x 260, whatever the size of the 600 x 600 source.
        assertEquals(260, face.getHeight());
    }

    @Test
    public void cropKeepsTheCentreOfThePhotoInsideTheCentredOvalOnly() {
        Bitmap photo = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The blue rectangle is 200 x 260 and is placed at (60, 20), the same size as the crop.
        new Canvas(photo).drawRect(60, 20, 260, 280, blue);
        Bitmap template = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        new Canvas(template).drawBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.face_oval), 60, 20, null);

        // Centring the 320 x 300 bitmaps in 200 x 260 shifts them by (-60, -20). The blue
        // rectangle and the oval drawn at (60, 20) therefore land at the output's origin, so every
        // kept pixel is blue.
        Bitmap face = CropUtils.cropToTemplate(photo, template, 200, 260);
        assertEquals(Color.BLUE, face.getPixel(100, 5));
        assertEquals(Color.BLUE, face.getPixel(100, 130));
        // The corners lie outside the oval, so they must be fully transparent.
        assertEquals(0, Color.alpha(face.getPixel(5, 5)));
        assertEquals(0, Color.alpha(face.getPixel(195, 255)));
    }

    @Test
    public void nextKeepsThePictureAndOpensStickersAfterTheAdOrAtOnce() {
        editor.nextClick(null);
        // The stored sticker preview has the width of the frame container.
        assertEquals(editor.frameContainer.getWidth(), app.getStickerPreview().getWidth());
        // Nothing starts until the main looper runs; after idling, StickerActivity is started.
        assertNull(shadowOf(editor).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StickerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.nextClick(null);
        // A second press starts StickerActivity at once, with no looper run needed.
        assertEquals(StickerActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        editor.backClick(null);
        // Back finishes the editor.
        assertTrue(editor.isFinishing());
    }
}
