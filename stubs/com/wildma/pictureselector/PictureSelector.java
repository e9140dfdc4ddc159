/*
 * Stand-in for the wildma picture selector (com.wildma.pictureselector), which no registry
 * serves. Picking a picture from the camera or gallery is a device's work and is not rebuilt:
 * selectPicture asks the system for an image with the caller's request code; the answer carries
 * a PictureBean under "picture_result" when a picker gives one. Written from its callers.
 */
package com.wildma.pictureselector;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class PictureSelector {

    public static final String PICTURE_RESULT = "picture_result";

    private final Fragment mFragment;
    private final int mRequestCode;

    private PictureSelector(Fragment fragment, int requestCode) {
        mFragment = fragment;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(fragment, requestCode);
    }

    /**
     * Crop settings: whether to crop, the cropped size and its aspect ratio.
     */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", cropEnabled);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("aspectX", ratioWidth);
        intent.putExtra("aspectY", ratioHeight);
        mFragment.startActivityForResult(intent, mRequestCode);
    }
}
