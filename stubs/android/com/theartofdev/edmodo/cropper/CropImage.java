/* Stand-in for the Android Image Cropper library (not served by the registries): see CropImageActivity. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;

public class CropImage {

    public static final int REQUEST_CODE = 203;
    public static final int RESULT_ERROR = 204;

    public static ActivityBuilder a() {
        return new ActivityBuilder();
    }

    /** The result that the crop activity answered. */
    public static CropImageView.CropResult b(Intent data) {
        return new CropImageView.CropResult(data.getData(), (Exception) data.getSerializableExtra("error"));
    }

    public static class ActivityBuilder {

        private final Intent intent = new Intent();

        /** Guidelines: the stand-in shows no crop window. */
        public ActivityBuilder d(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** The aspect ratio of the crop. */
        public ActivityBuilder c(int aspectX, int aspectY) {
            intent.putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
            return this;
        }

        /** Starts the crop activity for result 203. */
        public void e(Activity activity) {
            activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), REQUEST_CODE);
        }
    }
}
