/*
 * Places a no-content page inside a parent view; implementations get the parent and the page
 * holder and position its prompt.
 */
package com.drarorel.android.cnkimoble.view;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

public interface ViewPositionHandle {
    /**
     * 设置无内容页的位置
     * @param rootView 承载无内容页的父视图
     * @param generalNoContentViewPre 无内容的内容装载视图
     */
    void handlePosition(@NonNull ViewGroup rootView, @NonNull GeneralNoContentViewPre generalNoContentViewPre);

}
