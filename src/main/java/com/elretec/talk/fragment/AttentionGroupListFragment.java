/*
 * Shows two group-discovery sections in a scroll view under a SwipeRefreshLayout. initData asks
 * each floor view to load its titled section, and each view's completion callback stops the
 * refresh spinner. A pull reruns initData, and the ranking row opens RankingGroupListActivity.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.RankingGroupListActivity;
import com.elretec.talk.view.FindgroupFloor1view;
import com.elretec.talk.view.FindgroupFloor2view;

public class AttentionGroupListFragment extends CBaseFragment {
    private static final String TAG = "AttentionGroupListFragment";

    /**
     * Looked up in initView, which has to run before initData uses these views.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    FindgroupFloor1view findgroupFloor1view;
    FindgroupFloor2view findgroupFloor2view;
    ScrollView scrollView;

    public static AttentionGroupListFragment getInstance() {
        return new AttentionGroupListFragment();
    }

    @Override
    public void initData() {
        // Both loads run at once and either completion stops the spinner, so it can stop while the
        // other section is still loading.
        findgroupFloor1view.loadData("身边的朋友关注了以下学习圈", 0, new FindgroupFloor1view.OnLoadCommplete() {
            @Override
            public void commplete() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        findgroupFloor2view.loadData("系统推荐", 0, 0, new FindgroupFloor2view.OnLoadCommplete() {
            @Override
            public void commplete() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onVisableChange(boolean show) {
    }

    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);
        findgroupFloor1view = (FindgroupFloor1view) getView().findViewById(R.id.findgroupFloor1view);
        findgroupFloor2view = (FindgroupFloor2view) getView().findViewById(R.id.findgroupFloor2view);
        scrollView = (ScrollView) getView().findViewById(R.id.scrollView);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both sections through the same path as the first load.
                initData();
            }
        });

        getView().findViewById(R.id.talk_group_rank_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RankingGroupListActivity.toActivity(context);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.talk_attentiongroup_list_fragment, container, false);
    }
}
