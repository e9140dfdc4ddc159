package com.galmetra.android.defaults.activity.base.mvp;

/**
 * 标记接口
 */
public interface MvpMarker {
}
