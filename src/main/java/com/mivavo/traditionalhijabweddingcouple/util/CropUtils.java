package com.mivavo.traditionalhijabweddingcouple.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class CropUtils {

    /**
     * Cuts the centre of the image to the shape of the template: a width x height bitmap holding the
     * image where the template is opaque and transparent elsewhere, both bitmaps centred on it.
     */
    public static Bitmap cropToTemplate(Bitmap image, Bitmap template, int width, int height) {
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The template goes first and sets the alpha; with SRC_IN the image is then kept only
        // where that alpha is non-zero, scaled by it.
        canvas.drawBitmap(template, (width - template.getWidth()) / 2f, (height - template.getHeight()) / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centring a 320 x 300 image in 200 x 260 shifts it by (-60, -20), so its pixel (60, 20)
        // lands at the corner.
        canvas.drawBitmap(image, (width - image.getWidth()) / 2f, (height - image.getHeight()) / 2f, paint);
        return cropped;
    }
}
