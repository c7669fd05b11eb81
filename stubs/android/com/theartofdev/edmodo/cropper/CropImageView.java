/* Stand-in for the Android Image Cropper library (not served by the registries): see CropImageActivity. */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {

    public enum Guidelines {
        ON
    }

    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        /** Set when cropping failed. */
        public Exception getError() {
            return error;
        }
    }
}
