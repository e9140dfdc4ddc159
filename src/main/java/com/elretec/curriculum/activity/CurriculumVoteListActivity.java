/*
 * Lists the courses of one curriculum period, fetched page by page from the sorted-list endpoint
 * with type fixed to "1", in a pull-to-refresh RecyclerView. The period id comes from the intent
 * extra that toActivity sets. The pull-to-refresh and load-more callbacks set currentPage and
 * flag, and then initListData requests the page. Its response replaces or appends the adapter
 * contents depending on flag. isHasMore is cleared by an empty page or by code -3, and the
 * load-more callback returns it to the layout.
 */
package com.elretec.curriculum.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.curriculum.adapter.CurriculumVoteListAdapter;
import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课征集列表页面
 */

public class CurriculumVoteListActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "CurriculumPeriodsListActivity";

    private RecyclerView listView;
    CurriculumVoteListAdapter adapter;

    // 下拉刷新上拉加载
    private BGARefreshLayout refreshLayout;

    // 分页状态
    private int currentPage = 1;
    /**
     * 0 means a refresh that replaces the list and 1 means a load-more that appends; the callbacks
     * read it when the response arrives.
     */
    private int flag = 0;
    private boolean isHasMore = true;

    /**
     * The full loading view appears only until the first successful response; errors leave this
     * true.
     */
    private boolean isFirstLoad = true;


    private String curriculumPeriodsId = "";


    public static void toActivity(Context context, String curriculumPeriodsId) {
        Intent intent = new Intent(context, CurriculumVoteListActivity.class);
        intent.putExtra("curriculumPeriodsId", curriculumPeriodsId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.curriculum_common_list_layout;
    }

    @Override
    public void initData() {
        // Depends on refreshLayout having been found in setView.
        refreshLayout.beginRefreshing();
    }


    // 加载网络数据
    protected void initListData() {
        String getSortCurriculumList = CUrl.getSortCurriculumList;
        Map<String, String> map = new HashMap<String, String>();

        map.put("type", "1");
        // A missing extra leaves the id null, and the concatenation then sends the text "null".
        map.put("curriculumPeriodsId",curriculumPeriodsId+"");
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, getSortCurriculumList,
                new BaseParser<EXPCurriculumEntity>() {

                    @Override
                    public void pareserAll(CoreDomain domain,
                                           final List<EXPCurriculumEntity> list) {
                        // 1.处理第一次及刷新加载完成不需要后续操作得
                        helper.restore();
                        isFirstLoad = false;

                        // 2.加载数据
                        if (flag == 0) {
                            adapter.clear();
                            adapter.addAll(list);
                            // After a refresh the list returns to the top so the first page is
                            // visible.
                            listView.scrollToPosition(0);
                        } else {
                            adapter.addAll(list);
                        }

                        // An empty page ends paging, so the next load-more callback returns false.
                        if (list.size() > 0) {
                        } else {
                            isHasMore = false;
                        }

                        // A refresh with zero items shows the empty view, while an empty load-more
                        // leaves the earlier pages on screen.
                        if (adapter.getItemCount() == 0) {
                            helper.showEmpty("未查询到数据");
                        }
                        // 3.刷新上啦加载完成
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                    @Override
                    public void pareserError(CoreDomain domain, String errorMsg) {
                        // 错误
                        // 1.处理第一次及刷新加载完成不需要后续操作得
                        helper.restore();

                        // A failed refresh clears the list, but a failed load-more leaves
                        // currentPage advanced. So after page 3 fails, the next load-more requests
                        // page 4.
                        if (flag == 0) {
                            adapter.clear();
                        }
                        // A response code of -3 also stops paging.
                        if (domain != null && domain.getCode() == -3) {
                            isHasMore = false;
                        }
                        // The error view appears only when the adapter is empty, so pages loaded
                        // earlier stay visible after a failed load-more.
                        if (adapter.getItemCount() == 0) {
                            helper.showError(errorMsg);
                        }
                        // 3.刷新上啦加载完成
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                });
    }

    /**
     * Advances the page and sends the request, then returns isHasMore as earlier responses left
     * it, since the new response has not arrived yet.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // 加载更多,返回true加载更多,返回false不做处理
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // 下拉刷新
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    protected void setView() {

        curriculumPeriodsId = getIntent().getStringExtra("curriculumPeriodsId");
        setHeadText("微课征集列表");
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        adapter = new CurriculumVoteListAdapter(context,new CurriculumVoteListAdapter.OnClickListener(){
            @Override
            public void onClick(EXPCurriculumEntity entity) {
                CurriculumDetailsActivity.toActivity(context,entity.id,entity.title,entity.url);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);
        // The refresh layout is configured first and then given this activity as delegate, so its
        // gestures reach the two callbacks above.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
