/*
 * Loads an image from a URL into an ImageView through Glide, showing the nocoverpic resource while
 * it loads and when loading fails; a null context or view makes the call do nothing.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarorel.android.cnkimobile.R;

/**
 * 用 Glide 把网络图片（封面、头像、广告图）载入 ImageView，载入前后显示默认封面
 */
public class ImageLoadUtils {

    private static final ImageLoadUtils INSTANCE = new ImageLoadUtils();

    public static ImageLoadUtils getInstance() {
        return INSTANCE;
    }

    public void glideLoad(Context context, String url, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.mipmap.nocoverpic).error(R.mipmap.nocoverpic).into(view);
    }
}
