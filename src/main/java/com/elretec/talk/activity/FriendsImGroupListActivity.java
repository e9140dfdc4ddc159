/*
 * Shows a paged, pull-to-refresh, load-more list of groups, fetched from the attention endpoint
 * when the type extra is 0 and from the recommend endpoint otherwise. setView reads the extra,
 * builds the adapter and RecyclerView, and registers this activity as the BGARefreshLayout
 * delegate. The two delegate callbacks set currentPage and flag, then call initListData, whose
 * response handler replaces the rows (flag 0) or appends them (flag 1). Tapping a row, or its join
 * action, opens GroupDetailActivity with that entry's name and id.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.talk.adapter.ImGroupListAdapter;
import com.elretec.talk.entity.ExportImGroupListEntity;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsImGroupListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private static final String TAG = "FriendsImGroupListActivity";

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    private ImGroupListAdapter adapter;
    /**
     * Extra query parameters copied into every request before currentPage is added; nothing shown
     * here fills it.
     */
    Map<String, String> search = new HashMap<>();
    private int currentPage = 1;
    /**
     * 0 means a refresh (clear the rows, page 1) and 1 means a load-more (append the rows); the
     * delegate callbacks set it before each request.
     */
    private int flag = 0;
    /**
     * Cleared by an empty page or an error with code -3; no shown path sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful response and picks the full-screen loading view over a
     * progress dialog.
     */
    private boolean isFirstLoad = true;

    private int type; //  0:关注的学习圈  其他:推荐的学习圈

    public static void toActivity(Context context, int type ){
        Intent intent = new Intent(context, FriendsImGroupListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_common_list_layout;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }


    /**
     * Both callers here pass false, so after the first load no dialog is shown and progress comes
     * only from the refresh layout.
     */
    protected void initListData(final Boolean showProgress) {
        String urlString = CUrl.getSearchImgroupList;

        String UrlString1 = CUrl.getAttentionImgroupList;
        String UrlString2 = CUrl.getRecommendImgroupList;

        String finallyUrl = UrlString2;
        if(type ==0){
            finallyUrl = UrlString1;
        }


        Map<String, String> lookMap = new HashMap<String, String>();
        lookMap.putAll(search);
        lookMap.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else {
            if (showProgress)
                this.showProgressDialog("正在加载数据", true);
        }

        HttpUtil.get(lookMap, finallyUrl, new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain domain, List<ExportImGroupListEntity> list) {
                helper.restore();
                isFirstLoad = false;
                // On a refresh the old rows are dropped before the new page is added, so the list
                // holds only page 1.
                if (flag == 0) adapter.clear();
                if (flag == 0) {
                    adapter.addAll(list);
                    listView.scrollToPosition(0);

                } else {
                    adapter.addAll(list);
                }

                // An empty page ends paging: later load-more calls still request pages but return
                // false.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                // Runs after the add, so the empty message appears only when the whole list is
                // empty, not when a later page is empty.
                if (adapter.getItemCount() == 0) {
                    helper.showMessage("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain domain, String str) {
                helper.restore();
                // A failed refresh empties the list, so the error text is then shown through the
                // empty check below.
                if (flag == 0) adapter.clear();
                // Rolls back the increment from load-more, so the next attempt asks for the same
                // page: page 2 fails, currentPage drops back to 1, and the next load-more asks for
                // 2 again.
                if (flag != 0) currentPage--;

                if (domain != null && domain.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showMessage(str);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }
        });
    }



    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page number goes up before the request, which the error path above relies on to undo
        // it.
        currentPage++;
        flag = 1;
        initListData(false);
        // Returns the value as it stands when this method exits, which is the state left by
        // earlier responses.
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets only the page and the mode; isHasMore keeps its value.
        currentPage = 1;
        flag = 0;
        initListData(false);
    }


    @Override
    protected void setView() {
        setHeadText("所有学习圈");
        head_operate.setImageResource(R.drawable.search2);

        // Read before the refresh layout is wired, so initListData picks the right endpoint from
        // its first call.
        type = getIntent().getExtras().getInt("type", 0);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new ImGroupListAdapter(context,  new ImGroupListAdapter.OnClickListener() {

            @Override
            public void onApplayJoin(ExportImGroupListEntity entity) {
                GroupDetailActivity.toActivity(context, entity.name, entity.id);
            }

            @Override
            public void onClick(ExportImGroupListEntity entity) {
                GroupDetailActivity.toActivity(context, entity.name, entity.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);



        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

    }

}
