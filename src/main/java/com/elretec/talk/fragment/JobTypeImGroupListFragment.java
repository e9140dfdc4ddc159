/*
 * Adds a horizontal job-type filter row above the paged circle list from ImGroupPageFragment. The
 * row starts with a preselected "全部" entry, and the entries fetched from CUrl.getJobTypeList are
 * added after it. Picking an entry makes it the only checked one, stores its id in jobTypeId and
 * reloads from page 1. Every list request sends jobTypeId through putParams.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.JobTypeSortTitleAdapter;
import com.elretec.talk.entity.ExportJobTypeEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按职种筛选的学习圈列表（同专业圈列表，筛选条为职种）
 */
public class JobTypeImGroupListFragment extends ImGroupPageFragment {
    private static final String TAG = "JobTypeImGroupListFragment";
    private RecyclerView sortView;
    private JobTypeSortTitleAdapter jobTypeAdapter;
    /**
     * Stays true until the first page arrives, so the loading view appears on every request before
     * that, including after a failed first attempt.
     */
    private boolean isFirstLoad=true;
    /**
     * Starts equal to the id of the preselected first entry, so the first load uses the same
     * filter as the checked entry.
     */
    private String jobTypeId="";
    public static JobTypeImGroupListFragment getInstance() {
        return new JobTypeImGroupListFragment();
    }

    @Override
    protected String url() {
        return CUrl.getSearchImgroupList;
    }

    @Override
    protected void putParams(Map<String, String> param) {
        param.put("jobTypeId", jobTypeId);
    }

    @Override
    protected void initListData(boolean showLoadEffect) {
        // Refresh and load more pass false, so after the first success the loading view appears
        // only for retries and filter changes.
        if (isFirstLoad||showLoadEffect) {
            helper.showLoading("正在加载数据");
        }
        super.initListData(showLoadEffect);
    }

    @Override
    protected View.OnClickListener retry() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the request again with the current page, flag and filter, and shows the
                // loading view.
                initListData(true);
            }
        };
    }

    @Override
    protected void pageLoaded() {
        isFirstLoad=false;
        if (flag == 0) {
            // Only a refresh scrolls back to the top; appended pages keep the scroll position.
            listView.smoothScrollToPosition(0);
        }
    }

    protected void initSortData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("pageSize","1000");
        HttpUtil.get(params, CUrl.getJobTypeList, new BaseParser<ExportJobTypeEntity>() {
            @Override
            public void pareserAll(CoreDomain all_data, List<ExportJobTypeEntity> list) {
                // Appended after the "全部" entry added in initView, so that entry stays first.
                jobTypeAdapter.addAll(list);

            }

            @Override
            public void pareserError(CoreDomain all_data, String msg) {
                super.pareserError(all_data, msg);
                showToastMsg(msg);
            }
        });

    }

    @Override
    protected void initView() {
        // The base initView has to run first because it creates listView, adapter and
        // refreshLayout, which the filter callback and pageLoaded use.
        super.initView();
        sortView = (RecyclerView) getView().findViewById(R.id.sortView);
        jobTypeAdapter = new JobTypeSortTitleAdapter(context, new JobTypeSortTitleAdapter.OnitemClick() {
            @Override
            public void onclick(ExportJobTypeEntity dataObj) {
                // Unchecking every entry before checking the tapped one leaves exactly one entry
                // checked.
                for (ExportJobTypeEntity exportJobTypeEntity : jobTypeAdapter.getmObjects()) {
                    exportJobTypeEntity.checked=false;
                }
                dataObj.checked=true;
                jobTypeAdapter.notifyDataSetChanged();
                jobTypeId=dataObj.id;
                // a new filter starts again from the first page
                currentPage = 1;
                flag = 0;
                isHasMore = true;
                initListData(true);
            }
        });
        sortView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sortView.setAdapter(jobTypeAdapter);
        jobTypeAdapter.add(new ExportJobTypeEntity("","全部",true));
        initSortData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.specialty_imgroup_list_fragment, container, false);
    }
}
