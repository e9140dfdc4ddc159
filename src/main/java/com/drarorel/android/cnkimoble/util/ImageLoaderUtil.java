/*
 * Sets up the Universal Image Loader singleton and supplies one shared DisplayImageOptions
 * instance, built the first time it is requested. initConfiguration must run before the loader
 * displays images. getDisplayImageOptions can be called at any time and, once the options are
 * built, returns the same object on every call.
 */
package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarorel.android.cnkimobile.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtil {

    /**
     * Cached options; stays null until the first getDisplayImageOptions call builds them.
     */
    private static DisplayImageOptions msDisplayImageOptions = null;

    /**
     * 获取UniversalImageLoader使用的DisplayImageOptions
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        if (null == msDisplayImageOptions) {
            initDisplayImageOptions();
        }
        return msDisplayImageOptions;
    }

    /**
     * 初始化UniversalImageLoader配置信息
     *
     * @param context 上下文信息
     */
    public static void initConfiguration(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    private static void initDisplayImageOptions() {
        int resId = R.mipmap.nocoverpic;
        // One placeholder resource serves the loading, failure and empty-URI states.
        msDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageOnFail(resId)
                .showImageForEmptyUri(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        BitmapFactory.Options options = msDisplayImageOptions.getDecodingOptions();
        options.inInputShareable = true;
        options.inPurgeable = true;
        // Turning off inScaled decodes bitmaps at their stored pixel size, with no density
        // scaling.
        options.inScaled = false;
    }

}
