/*
 * Loads an image URL into an ImageView with Glide, and does nothing when
 * CommonUtils.isActivityExist rejects the activity.
 */
package com.drarorel.android.cnkimoble.util;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class LoadImageUtils {

    public static void loadImage(Activity activity, String url, @NonNull ImageView imageView) {
        if (!CommonUtils.isActivityExist(activity)) return;
        Glide.with(activity).load(url).into(imageView);
    }
}
