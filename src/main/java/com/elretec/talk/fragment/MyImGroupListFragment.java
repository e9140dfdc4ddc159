/*
 * Uses the base paging with CUrl.getUserImgroupList and adds no filters or retry. The static
 * instance is set before the base initView and cleared when the view is destroyed, so calling
 * deleteData through it works only while this view exists.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

/**
 * 我的学习圈列表；打开时记在 instance 上，建圈、退圈的页面据此刷新或删去一行
 */
public class MyImGroupListFragment extends ImGroupPageFragment {
    public static MyImGroupListFragment instance;

    /**
     * 退出或解散的圈从列表中删去
     */
    public void deleteData(String groupId) {
        adapter.removeByGroupId(groupId);
    }

    @Override
    protected String url() {
        return CUrl.getUserImgroupList;
    }

    @Override
    protected void initView() {
        instance = this;
        super.initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared only if it still points here, so destroying an older fragment does
        // not erase a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isHasMore = true;
        super.onBGARefreshLayoutBeginRefreshing(refreshLayout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_common_list_layout, container, false);
    }
}
