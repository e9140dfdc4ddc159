package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.GroupDetailActivity;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的学习圈列表；打开时记在 instance 上，建圈、退圈的页面据此刷新或删去一行
 */
public class MyImGroupListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static MyImGroupListFragment instance;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private ImGroupListAdapter adapter;
    private int currentPage = 1, flag = 0;
    private boolean isHasMore = true;

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * 退出或解散的圈从列表中删去
     */
    public void deleteData(String groupId) {
        adapter.removeByGroupId(groupId);
    }

    protected void initListData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("currentPage", "" + currentPage);
        HttpUtil.get(param, CUrl.getUserImgroupList, new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain all_data, List<ExportImGroupListEntity> list) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                }
                adapter.addAll(list);
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain all_data, String msg) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                }
                if (all_data != null && all_data.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void initView() {
        instance = this;
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupListEntity dataObj) {
                GroupDetailActivity.toActivity(context, dataObj.name, dataObj.id);
            }

            @Override
            public void onApplayJoin(ExportImGroupListEntity dataObj) {
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_common_list_layout, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {
    }
}
