/*
 * Shows a paged list of IM groups that match a keyword, loaded from CUrl.getSearchImgroupList into
 * ImGroupListAdapter inside a BGARefreshLayout. The keyword comes from the "keyWord" intent extra
 * (in setView or onNewIntent) or from the search box when the operate icon is tapped, and each
 * route ends in beginRefreshing. Pull-to-refresh resets to page 1 and replaces the rows, while
 * load-more advances currentPage and appends. flag tells the shared response handlers which of the
 * two modes the request was made in. Tapping a group opens GroupDetailActivity with its name and
 * id.
 */
package com.elretec.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.curriculum.activity.CurriculumBaseActivity;
import com.elretec.curriculum.table.SearchRecord;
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

/**
 * 群组关键词搜索
 */
public class SearchImgroupKeyWordListActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Sent as the keyWord query parameter, and replaced by the intent extra or the trimmed search
     * box text before each new search.
     */
    protected String keyWord = "";
    /**
     * Stepped back by one when a load-more request fails, so the same page number is asked for
     * again on the next load-more.
     */
    private int currentPage = 1;//第几页，默认第一页
    private int flag = 0; // 0表示下拉刷新 1 表示上拉加载
    private boolean isHasMore = true; // 是否有更多
    /**
     * Only decides whether the full-screen loading message is shown; it becomes false after the
     * first successful response and is never set back.
     */
    private boolean isFirstLoad = true;

    private ImageView head_goback, head_operate;
    private TextView head_title;
    View parentGroup;
    EditText mEtSearch;
    private InputMethodManager inputMethodManager;

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    ImGroupListAdapter adapter;

    /**
     * Starts the screen with the keyword as an extra, then records the keyword through
     * SearchRecord.save.
     */
    public static void toActivity(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchImgroupKeyWordListActivity.class);
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
        SearchRecord.save(keyWord);
    }

    @Override
    protected int getContentView() {
        return R.layout.talk_searchimgroup_keyword_list_activity;
    }

    @Override
    public void initData() {
        // Goes through the refresh layout rather than calling initListData, so the refresh
        // delegate resets currentPage, flag and isHasMore before the request.
        refreshLayout.beginRefreshing();
    }

    /**
     * Builds the query from keyWord and currentPage. The handlers read flag only when they run, so
     * both delegate callbacks set flag before calling here. String concatenation sends a null
     * keyword as the text null instead of throwing.
     */
    protected void initListData() {
        String url = CUrl.getSearchImgroupList;
        Map<String, String> map = new HashMap<>();
        map.put("keyWord", "" + keyWord);
        map.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, url, new BaseParser<ExportImGroupListEntity>() {
            @Override
            public void pareserAll(CoreDomain header, List<ExportImGroupListEntity> entityList) {
                helper.restore();
                isFirstLoad = false;
                // flag 0 (refresh) replaces every row and scrolls to the top; flag 1 (load-more)
                // appends the new page below the existing rows.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(entityList);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(entityList);
                }

                // An empty page ends paging until the next pull-to-refresh sets isHasMore back to
                // true.
                if (entityList.size() <= 0) {
                    isHasMore = false;
                }

                // Checked after merging, so an empty load-more page leaves earlier rows on screen;
                // only a list with no rows at all gets the empty message.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }

                // Both indicators are ended whatever flag is, so the handler does not need to know
                // which one is showing.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain header, String errorMsg) {
                helper.restore();
                // A failed refresh drops the old rows. A failed load-more steps the page back,
                // e.g. from 3 to 2, so the next load-more asks for page 3 again.
                if (flag == 0)
                    adapter.clear();
                else
                    currentPage = currentPage - 1;
                if (header != null) {
                    // Header code -3 stops further paging; other error codes leave isHasMore as it
                    // was.
                    if (header.getCode() == -3)
                        isHasMore = false;
                }

                // The error view appears only when no rows are listed, so a failed load-more under
                // existing rows keeps them visible.
                if (adapter.getItemCount() == 0) {
                    helper.showError(errorMsg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the page and switches to append mode before requesting. The value handed back
        // to the layout is isHasMore as earlier responses left it.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clears any stop set by an empty page or code -3, so load-more works again after a
        // refresh.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A relaunch that reaches this instance replaces keyWord with the new extra, shows it
            // in the box and reloads from page 1.
            keyWord = intent.getStringExtra("keyWord");
        } catch (Exception e) {
        }
        mEtSearch.setText(keyWord);
        refreshLayout.beginRefreshing();
    }

    @Override
    protected void setView() {
        // Read before the box is filled, so the search box opens showing the keyword this screen
        // was started with.
        keyWord = getIntent().getStringExtra("keyWord");
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        parentGroup = findViewById(R.id.parentGroup);
        head_operate = (ImageView) findViewById(R.id.head_operate);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setText(keyWord);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed and searched from page 1. Unlike toActivity, this path
                // does not call SearchRecord.save.
                keyWord = mEtSearch.getText().toString().trim();
                refreshLayout.beginRefreshing();
            }
        });
        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both the join button and a plain row tap open the same group detail screen with the
        // row's name and id.
        adapter = new ImGroupListAdapter(context, new ImGroupListAdapter.OnClickListener() {
            @Override
            public void onApplayJoin(ExportImGroupListEntity data) {
                GroupDetailActivity.toActivity(context, data.name, data.id);
            }

            @Override
            public void onClick(ExportImGroupListEntity data) {
                GroupDetailActivity.toActivity(context, data.name, data.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        // The delegate set here receives the refresh and load-more callbacks above. helper, which
        // the response handlers use for loading, empty and error states, is set up from this
        // refresh layout.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
