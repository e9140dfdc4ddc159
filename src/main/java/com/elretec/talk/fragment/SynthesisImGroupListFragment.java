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
import com.elretec.talk.adapter.SpecialtySortTitleAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.talk.entity.ExportSpecialtyEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynthesisImGroupListFragment extends CBaseFragment implements      BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "SynthesisImGroupListFragment";
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private RecyclerView sortView;
    private ImGroupListAdapter adapter;
    private SpecialtySortTitleAdapter specialtyAdapter;
    private int currentPage = 1, flag = 0;
    private boolean isHasMore = true, isFirstLoad=true;
    private String specialtyId="";
    public static SynthesisImGroupListFragment getInstance() {
        return new SynthesisImGroupListFragment();
    }

    @Override
    public void initData() {
         refreshLayout.beginRefreshing();

    }

    protected void initListData(boolean showLoadEffect) {
        String url = CUrl.getSearchImgroupList;
        Map<String, String> param = new HashMap<String, String>();
        param.put("currentPage", "" + currentPage);
        param.put("emImGroupClass", "综合圈");
        if (isFirstLoad||showLoadEffect) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(param, url, new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain all_data, List<ExportImGroupListEntity> list) {
                helper.restore();
                isFirstLoad=false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData(false);
                        }
                    });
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
                    helper.showError(msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData(false);
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    protected void initSortData() {}

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);
        sortView = (RecyclerView) getView().findViewById(R.id.sortView);
        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupListEntity dataObj) {
                GroupDetailActivity.toActivity(context,dataObj.name,dataObj.id);

            }

            @Override
            public void onApplayJoin(ExportImGroupListEntity dataObj) {

            }
        });
        specialtyAdapter = new SpecialtySortTitleAdapter(context, new SpecialtySortTitleAdapter.OnitemClick() {
            @Override
            public void onclick(ExportSpecialtyEntity dataObj) {
                for (ExportSpecialtyEntity exportSpecialtyEntity : specialtyAdapter.getmObjects()) {
                    exportSpecialtyEntity.checked=false;
                }
                dataObj.checked=true;
                specialtyAdapter.notifyDataSetChanged();
                specialtyId=dataObj.id;
                // a new filter starts again from the first page
                currentPage = 1;
                flag = 0;
                initListData(true);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        sortView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sortView.setAdapter(specialtyAdapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        specialtyAdapter.add(new ExportSpecialtyEntity("","全部",true));
        initSortData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        initListData(false);
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.synthesis_imgroup_list_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {

    }
}
