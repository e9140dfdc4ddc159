/*
 * Lists the albums of one FM category page by page and opens an album's detail screen on tap.
 * getInstance stores the category as a serializable argument, and onCreateView reads it before
 * initView builds the list. initData then starts a refresh. Refresh and load-more set currentPage
 * and flag before calling initListData, whose success callback replaces the adapter items on a
 * refresh or appends them on load-more.
 */
package com.elretec.fm.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.fm.activity.FmSpecialDetailActivity;
import com.elretec.fm.adapter.FmSpecialListAdapter;
import com.elretec.fm.entity.ExpFmClass;
import com.elretec.fm.entity.ExpFmSpecial;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FM分类下的专辑列表
 */
public class FmClassListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "FmClassListFragment";
    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;
    private FmSpecialListAdapter adapter;
    /**
     * Set in onCreateView from the arguments; initListData reads its id, so it must be set before
     * the first refresh.
     */
    ExpFmClass data;

    public static FmClassListFragment getInstance(ExpFmClass data) {
        FmClassListFragment fragment = new FmClassListFragment();
        Bundle b = new Bundle();
        b.putSerializable("data", data);
        fragment.setArguments(b);
        return fragment;
    }

    public ExpFmClass getData() {
        return data;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();//主动触发刷新事件
    }


    private int currentPage = 1;
    private int flag = 0;//0刷新加载 1 加载更多
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    /**
     * Sent with every request as cgId; this class never assigns it again.
     */
    private String cgId = "";

    protected void initListData() {

        String url = CUrl.getFmSpecialList;
        Map<String, String> params = new HashMap<>();
        params.put("fmClass_id", "" + data.getId());
        params.put("cgId", "" + cgId);
        params.put("currentPage", "" + currentPage);

        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(params, url, new BaseParser<ExpFmSpecial>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExpFmSpecial> result) {
                helper.restore();

                isFirstLoad = false;
                // Both indicators end before the adapter changes, whichever mode was active.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(result);
                } else {
                    // Only an empty load-more page stops paging; an empty refresh leaves isHasMore
                    // true and shows no empty view.
                    if (result.size() <= 0) {
                        isHasMore = false;
                    }
                    adapter.addAll(result);
                }
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err) {
                helper.restore();
                if (coreDomain != null) {
                    // Only a domain code of -3 stops paging, and on a refresh it also clears the
                    // old items; any other error keeps the current list.
                    if (coreDomain.getCode() == -3) {
                        if (flag == 0) {
                            adapter.clear();
                        }
                        isHasMore = false;
                    }
                }
                // A failed load-more steps the page back, but never below 1; e.g. if page 2 fails,
                // currentPage returns to 1 and the next load-more requests 2 again.
                if (flag == 1 && currentPage > 1) {
                    currentPage--;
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

        // The adapter is reused when the view is rebuilt, so it keeps its items rather than
        // starting from a new empty adapter.
        if(adapter==null)
        adapter = new FmSpecialListAdapter(context, new FmSpecialListAdapter.OnClickListener() {
            @Override
            public void onClick(ExpFmSpecial entity) {
                // Passes both the album id and the album object to the detail screen.
                FmSpecialDetailActivity.toActivity(context, entity.id, entity);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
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

        // The category is read here, before initView and the first request use it; without
        // arguments it stays null.
        if (getArguments() != null)
            data = (ExpFmClass) getArguments().getSerializable("data");

        return inflater.inflate(R.layout.fmclasslist_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean visible) {

    }
}
