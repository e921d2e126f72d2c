// Stand-in for the ImageSelector library (com.donkingliang.imageselector), which the registry does not
// serve: only the members this app calls. With onlyTakePhoto it takes one photo through the camera
// intent and returns its path in the "select_result" list.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean onlyTakePhoto;

        public Builder onlyTakePhoto(boolean onlyTakePhoto) {
            this.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                    .putExtra("only_take_photo", onlyTakePhoto), requestCode);
        }
    }
}
