/*
 * Shows the courses that match a search keyword within one curriculum period, loaded page by page
 * from the server into a pull-to-refresh RecyclerView. The keyword and period id arrive as intent
 * extras, read in setView and again in onNewIntent. The pull-to-refresh and load-more callbacks
 * set currentPage and flag and then call initListData. The shared flag tells the asynchronous
 * response whether to replace the adapter contents (0) or append to them (1). isHasMore is cleared
 * by an empty page, and the load-more callback reports it back to the refresh layout.
 */
package com.elretec.curriculum.activity;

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

import com.elretec.curriculum.adapter.CurriculumListAdapter;
import com.elretec.curriculum.dialog.CurriculumSearchRecordDialog;
import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.curriculum.table.SearchRecord;
import com.elretec.electricAndorid.R;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微课搜索列表页面
 */

public class CurriculumSearchListActivity extends CurriculumBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = CurriculumSearchListActivity.class.getSimpleName();

    protected String keyWord = "";

    // 初始化相关的变量
    private ImageView head_goback;

    private TextView head_title;
    private RecyclerView listView;
    CurriculumListAdapter adapter;
    // 下拉刷新上拉加载
    private BGARefreshLayout refreshLayout;
    // 分页状态
    private int currentPage = 1;
    /**
     * 0 marks the pending request as a refresh that replaces the list, and 1 marks a load-more
     * that appends. The response callbacks read it when the reply arrives, not when the request is
     * sent.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Stays true until the first successful response, and only then is the full loading view
     * shown; an error leaves it true, so the next attempt shows the loading view again.
     */
    private boolean isFirstLoad = true;

    private InputMethodManager inputMethodManager;


    private String curriculumPeriodsId = "";

    /**
     * Posts beginRefreshing to the list view's message queue, so it runs later on the UI thread
     * rather than immediately.
     */
    private void refresh() {
        listView.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.beginRefreshing();
            }
        });
    }


    public static void toActivity(Context context,String keyWord,String curriculumPeriodsId) {
        Intent intent = new Intent(context, CurriculumSearchListActivity.class);
        intent.putExtra("curriculumPeriodsId",curriculumPeriodsId);
        intent.putExtra("keyWord",keyWord);
        context.startActivity(intent);
        // The keyword goes to SearchRecord.save right after the screen is started, whether or not
        // the search later returns anything.
        SearchRecord.save(keyWord);
    }

    @Override
    protected int getContentView() {
        return R.layout.curriculum_search_list_activity;
    }

    @Override
    public void initData() {
        // Depends on refreshLayout having been found in setView.
        refreshLayout.beginRefreshing();
    }


    // 加载网络数据
    protected void initListData() {
        String getCurriculumList = CUrl.getCurriculumList;
        Map<String, String> map = new HashMap<String, String>();

        // A missing extra leaves keyWord null, and the concatenation then sends the text "null".
        map.put("keyWord", keyWord + "");
        map.put("curriculumPeriodsId", curriculumPeriodsId + "");
        map.put("currentPage",currentPage+"");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(map, getCurriculumList,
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
                            // After a refresh the list returns to the top so the new first page is
                            // visible.
                            listView.scrollToPosition(0);
                        } else {
                            adapter.addAll(list);
                        }

                        // An empty page ends paging, whether it came from a refresh or a
                        // load-more, so the next load-more callback returns false to the layout.
                        if (list.size() > 0) {
                        } else {
                            isHasMore = false;
                        }

                        // For example, a refresh that returns zero items clears the adapter and
                        // shows the empty view, while a load-more that returns zero leaves the
                        // earlier pages visible.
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

                        // A failed refresh empties the list, while a failed load-more undoes the
                        // page increment. So if page 3 fails, currentPage goes back to 2 and the
                        // next load-more asks for page 3 again.
                        if (flag == 0) {
                            adapter.clear();
                        } else {
                            currentPage--;
                        }
                        // A response code of -3 also stops paging, the same as an empty page.
                        if (domain != null && domain.getCode() == -3) {
                            isHasMore = false;
                        }
                        // The error view replaces the list only when nothing is left to show, so a
                        // failed load-more keeps the pages already loaded.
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
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        // Any exception while reading the extras is swallowed, and the fields keep whatever values
        // they held or had already been given.
        try {
            keyWord = intent.getStringExtra("keyWord");
            curriculumPeriodsId = intent.getStringExtra("curriculumPeriodsId");
        }catch (Exception e){

        }

        // Shows the new keyword and starts a refresh, so the new search begins again from page 1.
        mEtSearch.setText(keyWord);
        refreshLayout.beginRefreshing();
    }
    EditText mEtSearch;
    View parentGroup;
    @Override
    protected void setView() {
        keyWord = getIntent().getStringExtra("keyWord");
        curriculumPeriodsId = getIntent().getStringExtra("curriculumPeriodsId");
        head_goback = (ImageView) findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        parentGroup = findViewById(R.id.parentGroup);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setText(keyWord);

        //   用于打开输入法
        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 单击返回按钮
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE hides parentGroup but keeps its space in the layout.
        parentGroup.setVisibility(View.INVISIBLE);
        // Tapping the search field opens the search-record dialog for the current period id.
        mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CurriculumSearchRecordDialog(context, 1, 1,curriculumPeriodsId).show();
            }
        });
        adapter = new CurriculumListAdapter(context,new CurriculumListAdapter.OnClickListener(){
            @Override
            public void onClick(EXPCurriculumEntity entity) {
                CurriculumDetailsActivity.toActivity(context,entity.id,entity.title,entity.url);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);
        // The refresh layout is configured first and then given this activity as delegate, so its
        // pull and load-more gestures reach the two callbacks above.
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }
}
