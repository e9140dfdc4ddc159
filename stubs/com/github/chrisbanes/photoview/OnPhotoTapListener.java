/*
 * Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, served only outside Maven Central):
 * the tap callback with the tap's place relative to the image (0..1).
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
