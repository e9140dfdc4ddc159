/*
 * Shows a two-pane picker for a specialist class, with categories in a ListView on one side and
 * the classes of the selected category in a paged RecyclerView on the other. setView builds both
 * adapters and the pull-to-refresh layout. initData then loads the categories, selects the first
 * one and loads page one of its classes. Paging state is shared by every request path, and each
 * caller sets it before calling initListData: currentPage, flag (0 to replace the list, 1 to
 * append), isHasMore, sortName and listRequestSeq. Tapping a class returns it to the caller as the
 * activity result.
 */
package com.elretec.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.SpecialistCategoryListAdapter;
import com.elretec.topic.adapter.SpecialistClassListAdapter;
import com.elretec.topic.entity.EXPSpecialistCategory;
import com.elretec.topic.entity.EXPSpecialistClass;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeciaListClassListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;

    /**
     * Page number sent to the server, starting at 1. Load-more increments it before the request,
     * and a failed load-more steps it back.
     */
    private int currentPage = 1;
    private int flag = 0;// 0-》刷新，1-》加载更多
    /**
     * Returned to the refresh layout from the load-more callback. It is cleared when a page comes
     * back empty or an error arrives with a non-null domain. Refresh and category changes set it
     * back to true.
     */
    private boolean isHasMore = true;
    SpecialistClassListAdapter topicListAdapter;

    /**
     * While true, loading uses the helper's full-screen loading view instead of the dialog. It is
     * cleared by the first successful list reply.
     */
    private boolean isFirstLoad = true;
    /**
     * Incremented and captured by each list request so that a late reply can be recognised. For
     * example, if category A sends seq 1 and category B sends seq 2, A's reply then finds 1 != 2
     * and is dropped.
     */
    private int listRequestSeq = 0;

    ListView class_listview;
    SpecialistCategoryListAdapter tabClassListAdapter;

    /**
     * Category name sent as specialistCategory. It stays empty until the category list has loaded.
     */
    String sortName = "";

    /**
     * The given class is passed under "specialistClass", and resultCode is used as the request
     * code of startActivityForResult.
     */
    public static void toActivity(Activity context, EXPSpecialistClass data, int resultCode) {
        Intent intent = new Intent(context, SpeciaListClassListActivity.class);
        intent.putExtra("specialistClass", data);
        context.startActivityForResult(intent, resultCode);
    }

    @Override
    protected int getContentView() {
        return R.layout.topic_specialist_class_sort_activity;
    }

    /**
     * On success it replaces the categories, selects the first one, resets paging and loads page
     * one with a dialog. On error it starts a refresh, which loads the list with the current
     * sortName.
     */
    protected void initClassData() {
        String url = CUrl.getSpecialistCategoryList;
        Map map = new HashMap();
        showProgressDialog("正在加载分类", true);
        HttpUtil.post(map, url, new BaseParser<EXPSpecialistCategory>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPSpecialistCategory> list) {
                closeProgressDialog();
                tabClassListAdapter.clear();
                tabClassListAdapter.addAll(list);
                tabClassListAdapter.setSelectedItem(list.get(0));
                sortName = list.get(0).name;
                currentPage = 1;
                flag = 0;
                initListData(true);
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                closeProgressDialog();
                refreshLayout.beginRefreshing();
            }
        });
    }

    @Override
    public void initData() {
        initClassData();
    }

    protected void initListData(final Boolean showProgress) {
        String url = CUrl.getSpecialistClassList;
        Map map = new HashMap();
        map.put("currentPage", "" + currentPage);
        map.put("specialistCategory", sortName);
        // Captured before the request so that the success callback can compare it with the latest
        // sequence.
        final int requestSeq = ++listRequestSeq;
        // The first load shows the helper's loading view whatever showProgress is.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else if (showProgress) {
            showProgressDialog("正在加载数据", true);
        }

        HttpUtil.post(map, url, new BaseParser<EXPSpecialistClass>() {

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                helper.restore();

                // A failed refresh empties the list. A failed load-more moves the page back, so
                // the next load-more asks for the same page again.
                if (flag == 0) topicListAdapter.clear();
                else currentPage--;
                if (domain != null) {
                    isHasMore = false;
                }
                // The error view appears only when no items remain. Its retry reloads the
                // categories and starts a refresh.
                if (topicListAdapter.getItemCount() == 0) {
                    helper.showError(msg, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initClassData();
                            refreshLayout.beginRefreshing();
                        }
                    });
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }

            @Override
            public void pareserAll(CoreDomain domain, List<EXPSpecialistClass> lists) {
                if (requestSeq != listRequestSeq) return;
                helper.restore();

                isFirstLoad = false;
                // A refresh replaces the items and scrolls to the top, while a load-more appends.
                if (flag == 0) {
                    topicListAdapter.clear();
                    topicListAdapter.addAll(lists);
                    listView.scrollToPosition(0);

                } else {
                    topicListAdapter.addAll(lists);
                }
                if (lists.size() <= 0) {
                    isHasMore = false;
                }

                if (topicListAdapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            initClassData();
                            refreshLayout.beginRefreshing();

                        }
                    });
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }
        });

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
        flag = 0;
        isHasMore = true;
        initListData(false);
    }


    EXPSpecialistClass selectedData;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            selectedData = (EXPSpecialistClass) intent.getSerializableExtra("specialistClass");
            refreshLayout.beginRefreshing();
        } catch (Exception e) {

        }
    }


    @Override
    protected void setView() {
        setHeadText("分类选择");
        selectedData = (EXPSpecialistClass) getIntent().getSerializableExtra("specialistClass");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        class_listview = (ListView) findViewById(R.id.class_listview);


        // A category tap highlights it, switches sortName, resets paging and loads page one with a
        // dialog.
        tabClassListAdapter = new SpecialistCategoryListAdapter(context, new SpecialistCategoryListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPSpecialistCategory data) {
                tabClassListAdapter.setSelectedItem(data);
                sortName = data.name;
                currentPage = 1;
                flag = 0;
                isHasMore = true;
                initListData(true);
            }
        });
        class_listview.setAdapter(tabClassListAdapter);

        // A class tap clears the selected mark on every loaded item, marks the tapped one, returns
        // it with RESULT_OK under "specialistClass" and closes.
        topicListAdapter = new SpecialistClassListAdapter(context, new SpecialistClassListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPSpecialistClass data) {
                selectedData = data;
                for (EXPSpecialistClass tmp : topicListAdapter.getmObjects()) {
                    tmp.selected = false;
                }
                data.selected = true;
                topicListAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("specialistClass", data);
                setResult(RESULT_OK, intent);
                SpeciaListClassListActivity.this.finish();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(topicListAdapter);

        initRefreshLayout(refreshLayout);
        // Routes pull-to-refresh and load-more to the two delegate methods above.
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
    }

}
