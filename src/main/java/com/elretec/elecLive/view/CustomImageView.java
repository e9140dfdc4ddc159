/*
 * An ImageView that remembers the address it was last given and loads it through the shared
 * Universal Image Loader instance.
 */
package com.elretec.elecLive.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 九宫格中的图片：记住地址（点击时按地址看大图），并用共用的图片加载器显示它
 */
public class CustomImageView extends ImageView {
    private String url;

    public CustomImageView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        // Stored before loading starts, so getUrl returns the latest requested address even while
        // the image is still loading.
        this.url = url;
        ImageLoader.getInstance().displayImage(url, this);
    }

    public String getUrl() {
        return url;
    }
}
