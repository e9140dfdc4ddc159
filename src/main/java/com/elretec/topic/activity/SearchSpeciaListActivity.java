/*
 * Searches a paged list of specialists by the text in the search box and an optional specialist
 * class, loading pages through a BGARefreshLayout delegate. A repeating one-second timer turns
 * text edits into a refresh, the clear button empties the text, and the filter button opens a
 * class picker whose result resets paging and reloads. Each request sends currentPage and keyWord,
 * plus specialistClassId once a class is chosen, and its callbacks replace or append rows in the
 * adapter. The timer runs from setView until onDestroy removes it.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseActivity;
import com.elretec.electricAndorid.R;
import com.elretec.topic.adapter.SpeciaListAdapter;
import com.elretec.topic.entity.EXPSpeciaList;
import com.elretec.topic.entity.EXPSpecialistClass;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSpeciaListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    ImageView head_goback, clear_imge, sortfilter_imge;
    EditText search_edit;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    SpeciaListAdapter adapter;
    private int currentPage = 1;
    /**
     * 0 for a refresh and 1 for a next page; it is copied into requestFlag when each request is
     * sent.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;
    Handler mTimerHandler = new Handler();
    /**
     * Set by the text watcher after each edit and cleared by the timer, so several edits between
     * two ticks give one refresh.
     */
    private Boolean afterChange = false;

    private Runnable mTimerRunnable;

    private void intSearchTimer() {
        // Each tick refreshes if the text changed since the previous tick, then posts itself
        // again: keys typed at 0.2 s and 0.7 s lead to one refresh at the 1 s tick, and typing
        // that goes on past a tick refreshes again on later ticks.
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (afterChange) {
                    refreshLayout.beginRefreshing();
                }
                afterChange = false;
                mTimerHandler.postDelayed(this, 1000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        // The runnable reposts itself, so removing it here is what stops the loop once the screen
        // is gone.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, SearchSpeciaListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView(){
        return R.layout.topic_search_specialist_activity;
    }

    @Override
    public void initData(){
        refreshLayout.beginRefreshing();
    }

    /**
     * Request code for the class picker; onActivityResult acts on this code only.
     */
    public static final int SELECTSpeciaListClass = 1001;
    EXPSpecialistClass selectedData;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a result without data leaves the filter and the list as they were.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case SELECTSpeciaListClass:
                    Bundle param = data.getExtras();
                    // The chosen class is kept and sent as specialistClassId with every later
                    // request, timer refreshes included.
                    selectedData = (EXPSpecialistClass) param.getSerializable("specialistClass");
                    currentPage = 1;
                    flag = 0;
                    isHasMore = true;
                    // Reloads page 1 directly rather than through the pull animation, with a
                    // progress dialog once the first load is done.
                    initListData(true);
                    break;
            }
        }
    }

    protected void initListData(Boolean z) {
        String url = CUrl.getSearchSpeciaListList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage + "");
        // The box's text is read when the request is built, so each page follows the current
        // search text.
        map.put("keyWord", search_edit.getText().toString());
        if (selectedData != null) {
            map.put("specialistClassId", selectedData.id);
        }
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        } else {
            if (z)
                showProgressDialog("", false);
        }
        // The answer is taken as the request it answers (a refresh or a next page): a next page
        // still on its way when the list is refreshed must not empty the refreshed list.
        final int requestFlag = flag;
        HttpUtil.get(map, url, new BaseParser<EXPSpeciaList>() {
            @Override
            public void pareserAll(CoreDomain info, List<EXPSpeciaList> list) {
                helper.restore();
                isFirstLoad = false;
                if (requestFlag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                } else {
                    adapter.addAll(list);
                }
                // An empty page stops paging until the next refresh.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }

            @Override
            public void pareserError(CoreDomain res, String msg) {
                helper.restore();
                if (requestFlag == 0) {
                    adapter.clear();
                } else {
                    // A failed next page steps currentPage back so the same page is tried again; a
                    // failed refresh empties the list.
                    currentPage--;
                }

                if (res != null) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {
                    helper.showError(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                closeProgressDialog();
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The value returned is isHasMore as it stood before this request's answer; a failure
        // rolls currentPage back in pareserError.
        currentPage++;
        flag = 1;
        initListData(false);
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData(false);
    }

    @Override
    protected void setView() {
        head_goback = (ImageView) findViewById(R.id.head_goback);
        clear_imge = (ImageView) findViewById(R.id.clear_imge);
        sortfilter_imge = (ImageView) findViewById(R.id.sortfilter_imge);
        search_edit = (EditText) findViewById(R.id.search_edit);

        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView = (RecyclerView) findViewById(R.id.listView);

        adapter = new SpeciaListAdapter(context, new SpeciaListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPSpeciaList data) {
                SpeciaListDetailActivity.toActivity(context, data);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        initLoadViewHelper(refreshLayout);
        intSearchTimer();

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clear_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher, so the next tick refreshes the list with no
                // keyword.
                search_edit.setText("");
            }
        });
        // Hidden at start and shown by the watcher only while the box holds text.
        clear_imge.setVisibility(View.INVISIBLE);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("SearchSpeciaListActivity", charSequence.toString());
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Cleared here and set again in afterTextChanged, which follows, so each edit
                // leaves the flag true.
                afterChange = false;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                afterChange = true;
                if (editable.length() > 0) {
                    clear_imge.setVisibility(View.VISIBLE);
                } else {
                    clear_imge.setVisibility(View.INVISIBLE);
                }
            }
        });
        sortfilter_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current choice and the request code, so the picked class comes back
                // to onActivityResult.
                SpeciaListClassListActivity.toActivity(context, selectedData, SELECTSpeciaListClass);
            }
        });
    }
}
