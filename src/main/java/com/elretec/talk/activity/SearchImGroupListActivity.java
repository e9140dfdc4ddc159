/*
 * Lists the groups of one class, chosen by the type extra, in a paged, pull-to-refresh list that
 * can be narrowed by one filter. The header button opens the selection screen that matches the
 * type. Its result arrives in onActivityResult, which replaces the search map with one id and
 * reloads page 1 with a progress dialog. initListData merges search, the class name and
 * currentPage into the request, and its callbacks replace or extend the adapter according to flag.
 * Tapping a row or its join button opens the group detail screen.
 */
package com.elretec.talk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.talk.entity.ExportJobTypeEntity;
import com.elretec.talk.entity.ExportOrganizationEntity;
import com.elretec.talk.entity.ExportSpecialtyEntity;
import com.elretec.talk.entity.ImGroupClass;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学习圈查询界面
 */
public class SearchImGroupListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = SearchImGroupListActivity.class.getSimpleName();

    /**
     * Request codes for the three selection screens; onActivityResult uses them to tell which
     * filter came back.
     */
    private static final int SELECT_SPECIALTY = 0x100;//选择专业
    private static final int SELECT_JOBTYPE = 0x101;//选择职种
    private static final int SELECT_ORGANIZATION = 0x102;//选择部门

    /**
     * The constant names are sent as the emImGroupClass parameter and shown in the title after a
     * prefix. type picks a constant by its position, so the order matters.
     */
    enum EmImGroupClass {
        专业圈,
        职种圈,
        部门圈,
        综合圈,
    }

    /**
     * type must be 0 to 3, the index of an EmImGroupClass constant; values()[type] throws for any
     * other value.
     */
    public static void toActivity(Context context, int type) {
        Intent intent = new Intent(context, SearchImGroupListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private ImGroupListAdapter adapter;

    /**
     * Holds at most one filter entry, because every filter change clears it first. It is merged
     * into each list request, so load-more pages keep the same filter.
     */
    Map<String, String> search = new HashMap<String, String>();
    private int type;

    /**
     * Starts at 1 on a refresh or a filter change and rises by 1 with each load-more. A failed
     * load-more steps it back.
     */
    private int currentPage = 1;
    /**
     * 0 makes the next response replace the list, and 1 makes it append.
     */
    private int flag = 0;
    private boolean isHasMore = true;//列表是否还有更多
    private boolean isFirstLoad = true;//是否是第一次加载

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * 查询群组列表
     */
    protected void initListData(Boolean showProgress) {
        String url = CUrl.getSearchImgroupList;
        Map<String, String> params = new HashMap<String, String>();
        // Filter entries go in first, so emImGroupClass and currentPage overwrite any key with the
        // same name.
        params.putAll(search);
        params.put("emImGroupClass", "" + EmImGroupClass.values()[type].name());
        params.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else if (showProgress) {
            showProgressDialog("正在加载数据", true);
        }

        HttpUtil.get(params, url, new BaseParser<ExportImGroupListEntity>() {

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                helper.restore();
                // A failed refresh empties the list. A failed load-more keeps the rows and rolls
                // the page back, so a failure while fetching page 3 leaves currentPage at 2.
                if (flag == 0) adapter.clear();
                else if (currentPage > 1) currentPage--;
                // A -3 code ends paging, and domain is checked for null first.
                if (domain != null && domain.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) helper.showError(errorMsg);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // Closed on both paths, because a filter change may have opened a progress dialog.
                closeProgressDialog();
            }

            @Override
            public void pareserAll(CoreDomain domain, List<ExportImGroupListEntity> list) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page sets isHasMore to false, for example when page 2 returns 0 items.
                if (list.size() <= 0) isHasMore = false;
                if (adapter.getItemCount() == 0) helper.showEmpty("未查询到数据");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection or a result without data leaves both the list and the filter
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case SELECT_SPECIALTY: {
                ImGroupClass entity = (ExportSpecialtyEntity) data.getExtras().getSerializable("data");
                // The title now shows the chosen name in place of the class name that setView set.
                head_title.setText("所有学习圈-" + entity.name);
                // Clearing first keeps only the newest filter, so choosing a new specialty
                // replaces the previous id.
                search.clear();
                search.put("specialtyId", entity.id);
                // Same reset as a pull-to-refresh, but passing true opens a progress dialog once
                // the first load has completed.
                currentPage = 1;
                flag = 0;
                initListData(true);
                break;
            }
            case SELECT_JOBTYPE: {
                ExportJobTypeEntity entity = (ExportJobTypeEntity) data.getExtras().getSerializable("data");
                head_title.setText("所有学习圈-" + entity.name);
                search.clear();
                search.put("jobTypeId", entity.id);
                currentPage = 1;
                flag = 0;
                initListData(true);
                break;
            }
            case SELECT_ORGANIZATION: {
                ExportOrganizationEntity entity = (ExportOrganizationEntity) data.getExtras().getSerializable("data");
                head_title.setText("所有学习圈-" + entity.name);
                search.clear();
                search.put("organizationId", entity.id);
                currentPage = 1;
                flag = 0;
                initListData(true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        // Load-more passes false, so no progress dialog opens.
        initListData(false);
        // Hands the layout the current isHasMore, which the response callbacks update.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData(false);
    }

    @Override
    protected void setView() {
        Bundle bundle = getIntent().getExtras();
        // type defaults to 0 when the extra is missing. It selects the title, the class parameter
        // and which selection screen the header button opens.
        type = bundle.getInt("type", 0);
        setHeadText("所有" + EmImGroupClass.values()[type].name());
        // The header button opens the filter selection and is made visible here.
        head_operate.setImageResource(R.drawable.search2);
        head_operate.setVisibility(View.VISIBLE);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {

            @Override
            public void onClick(ExportImGroupListEntity data) {
                // A row tap and the join button open the same detail screen, passing the group's
                // name and id.
                GroupDetailActivity.toActivity(context, data.name, data.id);
            }

            @Override
            public void onApplayJoin(ExportImGroupListEntity data) {
                GroupDetailActivity.toActivity(context, data.name, data.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each type has its own selection screen and request code. Type 3 matches no case,
                // so the button does nothing for it.
                switch (type) {
                    case 0:
                        startActivityForResult(new Intent(context, SelectSpecialtyListActivity.class), SELECT_SPECIALTY);
                        break;
                    case 1:
                        startActivityForResult(new Intent(context, SelectJobTypeListActivity.class), SELECT_JOBTYPE);
                        break;
                    case 2:
                        startActivityForResult(new Intent(context, SelectOrganizationActivity.class), SELECT_ORGANIZATION);
                        break;
                }
            }
        });
    }
}
