/*
 * Stand-in for SmartRefreshLayout's listener (com.scwang.smartrefresh 1.1, served by no registry the
 * build uses): told when the list is to be reloaded and when its next page is wanted.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
