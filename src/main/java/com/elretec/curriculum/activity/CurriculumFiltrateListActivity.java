/*
 * Shows a paged curriculum list for one period, filtered by the chips the caller passes in. The
 * chips sit in a horizontal list, and tapping one removes it and reloads. A refresh and a
 * load-more both run initListData, which builds the query from the chips' checked org and
 * specialty ids. A refresh resets to page 1 and replaces the rows, while a load-more asks for the
 * next page and appends it. The sort menu opens a filter dialog over the current chips,
 * onNewIntent swaps in a new period and chips, and tapping a row opens CurriculumDetailsActivity.
 */
package com.elretec.curriculum.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.curriculum.adapter.CurriculumListAdapter;
import com.elretec.curriculum.adapter.FiltrateSortHeadRecyleAdapter;
import com.elretec.curriculum.dialog.CurriculumFiltrateDialog;
import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.curriculum.entity.ISortBase;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurriculumFiltrateListActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Filter chips from the intent; the chip adapter holds the working list afterwards.
     */
    ArrayList<ISortBase> headSortDatas;
    RecyclerView sortHeadView;
    private FiltrateSortHeadRecyleAdapter sortHeadAdapter;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    /**
     * 1-based page of the latest request; a load-more raises it, a refresh resets it to 1, and a
     * failed load-more lowers it again.
     */
    private int currentPage = 1;
    /**
     * 0 marks a refresh and 1 a load-more; each request keeps its own copy.
     */
    private int flag = 0;
    CurriculumListAdapter adapter;
    /**
     * Set false by an empty page or error code -3, and set true again by each refresh. The
     * load-more callback returns it.
     */
    private boolean isHasMore = true;
    ImageView sortmenu;
    /**
     * The full loading view is shown only until the first successful answer.
     */
    private boolean isFirstLoad = true;
    private String curriculumPeriodsId = "";

    public static void toActivity(Context context,String curriculumPeriodsId, ArrayList<ISortBase> headSortDatas) {
        Intent intent = new Intent(context, CurriculumFiltrateListActivity.class);
        intent.putExtra("curriculumPeriodsId", curriculumPeriodsId);
        intent.putExtra("headSortDatas", headSortDatas);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.curriculum_filtrate_list_layout;
    }

    @Override
    protected void setView() {
        curriculumPeriodsId = getIntent().getStringExtra("curriculumPeriodsId");
       // The extra is cast without a check to a list of ISortBase; toActivity puts one of that
       // type.
       headSortDatas = (ArrayList<ISortBase>) getIntent().getSerializableExtra("headSortDatas");
        setHeadText("微课征集列表");
        sortHeadView = (RecyclerView) findViewById(R.id.sortHeadView);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        sortmenu = (ImageView) findViewById(R.id.sortmenu);
        sortHeadAdapter = new FiltrateSortHeadRecyleAdapter(context, new FiltrateSortHeadRecyleAdapter.OnitemClick() {
            @Override
            public void onclick(ISortBase data) {
                // Removing a chip changes the checked ids. beginRefreshing then reaches
                // onBGARefreshLayoutBeginRefreshing through the delegate set below, which reloads
                // page 1 with the remaining filters.
                sortHeadAdapter.remove(data);
                refreshLayout.beginRefreshing();
            }
        });
        sortHeadView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        sortHeadView.setAdapter(sortHeadAdapter);
        sortHeadAdapter.addAll(headSortDatas);

        adapter = new CurriculumListAdapter(context, new CurriculumListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPCurriculumEntity bean) {
                CurriculumDetailsActivity.toActivity(context, bean.id, bean.title, bean.url);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        // Sends this layout's refresh and load-more gestures to the two delegate methods below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);


        sortmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the adapter's current chip list, not the headSortDatas received
                // at launch.
                new CurriculumFiltrateDialog(context, curriculumPeriodsId, sortHeadAdapter.getmObjects()).show();
            }
        });


    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage is advanced before the request and is rolled back if that request fails.
        currentPage++;
        flag = 1;
        initListData();
        // Returns what earlier answers decided, since the request just issued has not answered
        // yet.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh starts again from page 1 and allows paging again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    protected void initListData() {
        String getCurriculumList = CUrl.getCurriculumList;
        Map<String, String> params = new HashMap<>();

        // Each filter is sent only when it has ids, joined with commas; checked ids "3" and "7"
        // become cogId "3,7".
        if (sortHeadAdapter.getChecksOgIds().size() > 0) {
            params.put("cogId", TextUtils.join(",", sortHeadAdapter.getChecksOgIds()));
        }
        if (sortHeadAdapter.getChecksSpecialtyIds().size() > 0) {
            params.put("specialtyId", TextUtils.join(",", sortHeadAdapter.getChecksSpecialtyIds()));
        }

        // A null period id is sent as the text "null".
        params.put("curriculumPeriodsId", curriculumPeriodsId+"");
        params.put("currentPage", currentPage + "");


        // isFirstLoad is cleared only on success, so after a failed first load the next request
        // shows the loading view again.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        // The answer is taken as the request it answers (a refresh or a next page): a next page
        // still on its way when the list is refreshed must not empty the refreshed list.
        final int requestFlag = flag;
        // Used on failure to roll the page back only if no later request has changed currentPage.
        // If page 3 fails while currentPage is still 3, it drops to 2. If a refresh has meanwhile
        // reset it to 1, it is left alone.
        final int requestPage = currentPage;
        HttpUtil.get(params, getCurriculumList, new BaseParser<EXPCurriculumEntity>() {
            @Override
            public void pareserAll(CoreDomain code, List<EXPCurriculumEntity> list) {
                helper.restore();
                isFirstLoad = false;
                // A refresh replaces all rows and scrolls back to the top; a load-more appends.
                if (requestFlag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page ends paging.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // The empty view appears only when no rows remain after this answer.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                // Both indicators are ended, so whichever gesture started the request stops
                // spinning.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain code, String errorMsg) {

                helper.restore();
                // A failed refresh empties the list, while a failed load-more keeps the rows
                // already shown.
                if (requestFlag == 0) {
                    adapter.clear();
                } else if (currentPage == requestPage) {
                    currentPage--;
                }
                // An error with code -3 ends paging just as an empty page does.
                if (code != null && code.getCode() == -3) {
                    isHasMore = false;
                }
                // The error view covers the list only when there are no rows; otherwise the old
                // rows stay visible.
                if (adapter.getItemCount() == 0) {
                    helper.showError(errorMsg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            curriculumPeriodsId = intent.getStringExtra("curriculumPeriodsId");
            headSortDatas = (ArrayList<ISortBase>) intent.getSerializableExtra("headSortDatas");
            sortHeadAdapter.clear();
            sortHeadAdapter.addAll(headSortDatas);
            refreshLayout.beginRefreshing();
        } catch (Exception e) {
        }
    }
}
