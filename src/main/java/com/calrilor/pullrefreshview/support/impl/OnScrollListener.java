package com.calrilor.pullrefreshview.support.impl;

import android.widget.ScrollView;

/**
 * 滚动位置监听
 */
public interface OnScrollListener {

    /**
     * @param scrollView 滚动的ScrollView
     */
    void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
}
