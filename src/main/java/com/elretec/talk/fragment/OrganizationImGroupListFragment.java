/*
 * Shows a paged list of IM groups, filtered by an organization picked from a horizontal strip
 * above the list. initView wires both lists, seeds the strip with an all-organizations entry and
 * fetches the rest. initData starts a pull-to-refresh, and the refresh layout's delegate callbacks
 * set currentPage and flag before they call initListData. Those two fields and OrganizationId form
 * the shared request state: flag 0 replaces the list from page 1, and flag 1 appends the next
 * page. Replies for an organization that is no longer selected are dropped.
 */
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
import com.elretec.talk.adapter.OrganizationSortTitleAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.talk.entity.ExportOrganizationEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrganizationImGroupListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = OrganizationImGroupListFragment.class.getSimpleName();

    private RecyclerView listView;

    private RecyclerView sortView;

    private BGARefreshLayout refreshLayout;

    /**
     * Page number sent with the next request. A refresh or an organization change resets it to 1,
     * and each load-more raises it by one.
     */
    private int currentPage = 1;

    /**
     * 0 means the next reply replaces the list and 1 means it is appended; it is read once into
     * requestFlag when the request is built.
     */
    private int flag = 0;

    private ImGroupListAdapter adapter;

    /**
     * Value returned to the refresh layout from load-more. An empty page or error code -3 clears
     * it, and each first-page request sets it again.
     */
    private boolean isHasMore = true;
    /**
     * Keeps the full loading view showing until the first successful reply; an error leaves it
     * true, so the next request shows that view again.
     */
    private boolean isFirstLoad = true;

    /**
     * The empty string matches the id of the seeded all-organizations entry, so the first load is
     * sent without a specific organization.
     */
    private String OrganizationId = "";

    public static OrganizationImGroupListFragment getInstance() {
        return new OrganizationImGroupListFragment();
    }

    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing, and that
        // callback performs the first page-1 load.
        refreshLayout.beginRefreshing();
    }

    protected void initListData(boolean showDialog) {
        String url = CUrl.getSearchImgroupList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage + "");
        params.put("organizationId", OrganizationId + "");
        // Copies are taken now so the callbacks act on this request's values, not on fields
        // changed later by taps or scrolling.
        final int requestFlag = flag;
        // Concatenating "" always gives a non-null string, so the equals checks in both callbacks
        // cannot throw.
        final String requestOrgId = OrganizationId + "";
        if (requestFlag == 0)
            isHasMore = true;
        if (isFirstLoad || showDialog)
            helper.showLoading("正在加载数据");
        HttpUtil.get(params, url, new BaseParser<ExportImGroupListEntity>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportImGroupListEntity> datas) {
                // A reply for an organization other than the current one is ignored. For example,
                // if the user taps org A and then org B quickly, A's late reply is discarded
                // instead of being mixed into B's list.
                if (!requestOrgId.equals(OrganizationId + ""))
                    return;
                helper.restore();
                isFirstLoad = false;
                if (requestFlag == 0) {
                    adapter.clear();
                    adapter.addAll(datas);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(datas);
                }
                // An empty page is taken as the end of the data; a non-empty page leaves isHasMore
                // unchanged.
                if (datas.size() <= 0)
                    isHasMore = false;
                if (adapter.getItemCount() == 0) {
                    // The retry handler sends the request again with whatever currentPage and flag
                    // hold when the user clicks.
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData(true);
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                if (!requestOrgId.equals(OrganizationId + ""))
                    return;
                helper.restore();
                if (requestFlag == 0)
                    adapter.clear();
                // A -3 code stops further paging; other errors leave isHasMore as it was.
                if (coreDomain != null)
                    if (coreDomain.getCode() == -3)
                        isHasMore = false;
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty(message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData(true);
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Feeds the horizontal strip; the checked flags on its items mark the current selection.
     */
    OrganizationSortTitleAdapter organizationAdapter;

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);

        listView = (RecyclerView) getView().findViewById(R.id.listView);
        sortView = (RecyclerView) getView().findViewById(R.id.sortView);


        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onClick(ExportImGroupListEntity item) {
                GroupDetailActivity.toActivity(context, item.name, item.id);
            }

            @Override
            public void onApplayJoin(ExportImGroupListEntity item) {

            }
        });

        organizationAdapter = new OrganizationSortTitleAdapter(context, new OrganizationSortTitleAdapter.OnitemClick() {
            @Override
            public void onclick(ExportOrganizationEntity item) {
                // Unchecks every entry, so only the tapped one stays checked.
                Iterator<ExportOrganizationEntity> i = organizationAdapter.getmObjects().iterator();
                while (i.hasNext()) {
                    ExportOrganizationEntity o = i.next();
                    o.checked = false;
                }
                item.checked = true;
                organizationAdapter.notifyDataSetChanged();
                OrganizationId = item.id;
                // a new organization starts again from the first page
                currentPage = 1;
                flag = 0;
                initListData(true);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        sortView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sortView.setAdapter(organizationAdapter);


        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // Added before the fetch so that the all entry sits ahead of the fetched organizations;
        // its empty id matches the initial OrganizationId.
        organizationAdapter.add(new ExportOrganizationEntity("", "全部", true));
        initSortData();
    }

    protected void initSortData() {
        Map<String, String> params = new HashMap<String, String>();
        // A page size of 1000 fetches the organization list in a single request, without paging.
        params.put("pageSize", "1000");
        HttpUtil.get(params, CUrl.getOrganizationList, new BaseParser<ExportOrganizationEntity>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExportOrganizationEntity> exportOrganizationEntities) {
                organizationAdapter.addAll(exportOrganizationEntities);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                super.pareserError(coreDomain, message);
                showToastMsg(message);
            }
        });
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with pages 1 and 2 shown, currentPage becomes 3 and flag becomes 1, so page 3
        // is appended. The returned isHasMore is the value held now, left by earlier replies.
        currentPage++;
        flag = 1;
        initListData(false);
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh keeps the selected organization and reloads it from page 1, replacing
        // the list.
        currentPage = 1;
        flag = 0;
        initListData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.organization_imgroup_list_fragment, container, false);
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }
}
