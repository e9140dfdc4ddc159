/*
 * Shows recommended FM albums in a one-column list with paged loading, plus an entry that opens
 * the full category list. initData starts a refresh. Refresh and load-more set currentPage and
 * flag and then call initListData, which posts only the page number and replaces or appends
 * adapter items. Tapping an album opens its detail screen with the album's id and data.
 */
package com.elretec.fm.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.fm.activity.FmClassListActivity;
import com.elretec.fm.activity.FmSpecialDetailActivity;
import com.elretec.fm.adapter.FmRecommendSpecialListAdapter;
import com.elretec.fm.entity.ExpFmSpecial;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FM推荐专辑
 */
public class FmTabFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "FmTabFragment";
    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    private FmRecommendSpecialListAdapter adapter;
    Activity qtkIndexActivity;

    public static FmTabFragment getInstance() {
        FmTabFragment fragment = new FmTabFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void initData() {
        refreshLayout.beginRefreshing();//主动触发刷新事件
    }


    private int currentPage = 1;
    private int flag = 0;//0刷新加载 1 加载更多
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    protected void initListData() {

        String url = CUrl.getRecommendFmSpecialList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + currentPage);

        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(params, url, new BaseParser<ExpFmSpecial>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExpFmSpecial> result) {
                helper.restore();

                // Set only after a success, so a failed first load shows the loading view again on
                // the next attempt.
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(result);
                } else {
                    // An empty refresh neither stops paging nor shows an empty view; only an empty
                    // load-more page sets isHasMore to false.
                    if (result.size() <= 0) {
                        isHasMore = false;
                    }
                    adapter.addAll(result);
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err) {
                helper.restore();
                // A failed load-more undoes the increment from onBGARefreshLayoutBeginLoadingMore;
                // e.g. if page 3 fails, currentPage goes back to 2 and the next load-more asks for
                // 3 again.
                if (flag == 1) {
                    currentPage--;
                }
                if (coreDomain != null) {
                    // Only a domain code of -3 stops paging, and on a refresh it also clears the
                    // list; other failures leave the shown items in place.
                    if (coreDomain.getCode() == -3) {
                        if (flag == 0) {
                            adapter.clear();
                        }
                        isHasMore = false;
                    }
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);

        // Reused when the view is rebuilt, so albums already loaded are kept.
        if (adapter == null)
            adapter = new FmRecommendSpecialListAdapter(context, new FmRecommendSpecialListAdapter.OnClickListener() {
                @Override
                public void onClick(ExpFmSpecial entity) {
                    FmSpecialDetailActivity.toActivity(context, entity.id, entity);
                }
            });

        // A grid with a span count of 1 lays the albums out as a single column.
        listView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // The all-classes entry leaves this list and opens the category list screen.
        getView().findViewById(R.id.allclass_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FmClassListActivity.toActivity(context);
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request; the error callback steps it back if the request
        // fails.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts from page 1 and turns paging back on before requesting.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_tab_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {

    }
}
