package com.mivavo.traditionalhijabweddingcouple.util;

import android.graphics.Bitmap;

/** Keeps the man's and the woman's photos between the picker, the crop dialog and the editor. */
public class ImageHolder {

    /**
     * One instance for the whole process, made on first use; the bitmaps stay in memory until
     * replaced or set to null.
     */
    private static ImageHolder instance;

    private Bitmap manBitmap;
    private Bitmap womanBitmap;

    /**
     * Only creation is synchronized; the getters and setters are not.
     */
    public static synchronized ImageHolder getInstance() {
        if (instance == null) {
            instance = new ImageHolder();
        }
        return instance;
    }

    public Bitmap getManBitmap() {
        return manBitmap;
    }

    public void setManBitmap(Bitmap manBitmap) {
        this.manBitmap = manBitmap;
    }

    public Bitmap getWomanBitmap() {
        return womanBitmap;
    }

    public void setWomanBitmap(Bitmap womanBitmap) {
        this.womanBitmap = womanBitmap;
    }
}
