package com.galmetra.android.defaults.activity.base;

/**
 * 标记接口
 */
public interface BaseMarker {
}
