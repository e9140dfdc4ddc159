/*
 * Stand-in for PhotoView 2.x's attacher (com.github.chrisbanes.photoview, served only outside Maven
 * Central). Zooming is not rebuilt: the image is shown fitted; taps and long presses on it reach the
 * listeners, a tap with its place relative to the view (0..1).
 */
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

    private final ImageView mImageView;
    private OnPhotoTapListener mPhotoTapListener;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mPhotoTapListener != null
                        && v.getWidth() > 0 && v.getHeight() > 0) {
                    mPhotoTapListener.onPhotoTap(mImageView, event.getX() / v.getWidth(), event.getY() / v.getHeight());
                }
                return false;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mImageView.setOnLongClickListener(listener);
    }

    /** Shows the image again after its drawable changed. */
    public void update() {
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.invalidate();
    }
}
