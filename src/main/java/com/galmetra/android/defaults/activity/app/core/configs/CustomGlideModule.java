/*
 * Gives Glide a disk cache for decoded images, kept in the app's own image cache directory with a
 * 40 MB size cap, in place of Glide's default location.
 */
package com.galmetra.android.defaults.activity.app.core.configs;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.module.GlideModule;
import com.galmetra.android.defaults.activity.app.utils.AppPathUtil;

import java.io.File;

/**
 * <p>
 * 选择APP的图片缓存方式
 * </p>
 */
public class CustomGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 定义缓存大小和自定义路径
        final File imageCacheFile = AppPathUtil.getImageDiskCacheDir(context);
        // The factory runs later, when Glide first needs its disk cache, so the directory is
        // created there rather than here.
        builder.setDiskCache(new DiskCache.Factory() {

            @Override
            public DiskCache build() {
                imageCacheFile.mkdirs();
                // 1024 * 1024 * 40 is 41,943,040 bytes; older entries are evicted once the cache
                // grows past this size.
                return DiskLruCacheWrapper.get(imageCacheFile, 1024 * 1024 * 40);
            }
        });
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }

}
