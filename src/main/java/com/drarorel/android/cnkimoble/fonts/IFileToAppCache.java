/*
 * A single-method contract: copy the given stream into the app cache under destName, returning a
 * boolean.
 */
package com.drarorel.android.cnkimoble.fonts;

import android.content.Context;

import java.io.InputStream;

/**
 * 把一个输入流（如 assets 中的字体）复制到应用缓存目录
 */
public interface IFileToAppCache {
    boolean toCache(InputStream inputStream, Context context, String sourceName, String destName);
}
