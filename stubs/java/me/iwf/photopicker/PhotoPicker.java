/*
 * Stand-in for PhotoPicker (me.iwf.photopicker.PhotoPicker), which is not served to this build.
 * Written from the app's calls only; not the original library. The picking screen is
 * me.iwf.photopicker.PhotoPickerActivity, which the manifest must declare.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry point: PhotoPicker.builder().setPhotoCount(n)...start(activity, PhotoPicker.REQUEST_CODE).
 * The activity then gets RESULT_OK with the chosen files' paths as a String ArrayList extra under
 * KEY_SELECTED_PHOTOS.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private boolean showCamera = true;
        private boolean showGif = false;
        private boolean previewEnabled = true;

        /** Most photos that can be chosen; at least 1. */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = Math.max(1, photoCount);
            return this;
        }

        /** Whether a "take a photo" entry is offered. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        /** Whether GIF images are listed. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        /** Whether a single pick is shown large for confirmation before it is returned. */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return intent;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }
    }
}
