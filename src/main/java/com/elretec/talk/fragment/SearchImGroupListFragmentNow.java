/*
 * Shows a paged list of groups fetched from CUrl.getSearchImgroupList, with pull-to-refresh and
 * load-more, plus a search bar and four category shortcuts that open other screens. The refresh
 * layout's delegate callbacks set currentPage and flag, then call initListData. Its parser
 * callback either replaces or extends the adapter's rows depending on flag. The callbacks and the
 * asynchronous reply share that state, so a reply is handled with whatever flag holds when it
 * arrives. initView must run before initData.
 */
package com.elretec.talk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.talk.activity.GroupDetailActivity;
import com.elretec.talk.activity.SearchImGroupListActivity;
import com.elretec.talk.activity.SearchImgroupKeyWordListActivity;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchImGroupListFragmentNow extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "SearchImGroupListFragmentNow";

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    ImGroupListAdapter adapter;

    private int currentPage=1;
    private int flag = 0; //加载类型 :0 first时加载全部,1加载更多
    /**
     * Set false when a page comes back empty or the server answers with code -3;
     * onBGARefreshLayoutBeginLoadingMore returns it, and nothing in this class sets it back to
     * true.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    public static SearchImGroupListFragmentNow getInstance() {
        return new SearchImGroupListFragmentNow();
    }


    private void initLinstener() {

        getView().findViewById(R.id.search_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchImgroupKeyWordListActivity.toActivity(context,"");
            }
        });

        // Each shortcut passes its own index, 0 to 3, to the category list screen.
        findViewByName("tabTitle1").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchImGroupListActivity.toActivity(context,0);
            }
        });
        findViewByName("tabTitle2").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchImGroupListActivity.toActivity(context,1);
            }
        });
        findViewByName("tabTitle3").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchImGroupListActivity.toActivity(context,2);
            }
        });
        findViewByName("tabTitle4").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchImGroupListActivity.toActivity(context,3);
            }
        });


    }


    @Override
    public void initData() {
        // Starts the refresh through the layout, so page 1 is fetched by the delegate's
        // onBGARefreshLayoutBeginRefreshing rather than directly.
        refreshLayout.beginRefreshing();

    }

    protected void initListData(final Boolean isPull) {
        String URL = CUrl.getSearchImgroupList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage",""+currentPage);
        // The loading view appears on the very first request. After that it depends on isPull, and
        // the calls in this class pass false, so later refreshes and load-more show only the
        // refresh layout's own indicator.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }else{
            if(isPull)
                helper.showLoading("正在加载数据");
        }

        HttpUtil.post(map, URL, new BaseParser<ExportImGroupListEntity>() {

            @Override
            public void pareserAll(CoreDomain _domain, List<ExportImGroupListEntity> listObject) {

                helper.restore();
                isFirstLoad = false;
                // A flag of 0 means a refresh: the old rows are dropped and the list jumps back to
                // the top. Otherwise the page is appended after the rows already shown.
                if (flag==0) {
                    adapter.clear();
                    adapter.addAll(listObject);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(listObject);
                }

                if (listObject.size()<=0) {
                    isHasMore = false;
                }
                // The empty view appears only when nothing at all is listed, so an empty later
                // page leaves the existing rows visible.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }

                // Both are ended because the same callback serves refresh and load-more requests.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain _domain, String _type) {

                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                } else {
                    // A failed load-more rolls the page counter back, so the next attempt asks for
                    // the same page instead of skipping it. For example, if page 3 fails,
                    // currentPage returns to 2, and the next load-more requests 3 again.
                    currentPage--;
                }
                // Code -3 is handled like an empty page and stops further loading.
                if (_domain != null&&Long.valueOf(_domain.getCode())==-3l) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(_type);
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

        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onApplayJoin(ExportImGroupListEntity entity) {
                GroupDetailActivity.toActivity(context,entity.name,entity.id);
            }

            @Override
            public void onClick(ExportImGroupListEntity entity) {
                GroupDetailActivity.toActivity(context,entity.name,entity.id);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        initLinstener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talk_search_imgrouplist_fragment_now,container,false);
    }


    @Override
    public void onVisableChange(boolean isVisible) {

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage =1;
        flag = 0;
        initListData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag =1;
        initListData(false);
        // The request is sent before this returns, so the value reflects earlier replies, not this
        // one. After an empty page 4 sets isHasMore false, the next call still requests page 5 and
        // then returns false.
        return isHasMore;
    }



}
