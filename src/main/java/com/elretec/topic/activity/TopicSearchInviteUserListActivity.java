/*
 * Shows a searchable list of users who can be invited to one question, loaded page by page; the
 * question id arrives as the "questionId" extra. setView wires the views and starts a timer that
 * runs once per second. An edit only raises afterChange, and the next timer tick turns that into a
 * pull-to-refresh, which resets paging and calls initListData with the current text. Load-more
 * advances currentPage and calls the same loader, and flag tells the shared response handlers
 * whether to replace or append rows. The invite toggle posts to the server and redraws only that
 * user's row with the returned state.
 */
package com.elretec.topic.activity;

import android.content.Context;
import android.content.Intent;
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
import com.elretec.topic.adapter.TopicSearchInviteUserListAdapter;
import com.elretec.topic.entity.EXPInviteUser;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  列表
 */
public class TopicSearchInviteUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    ImageView head_goback;
    ImageView clear_imge;
    EditText search_edit;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    TopicSearchInviteUserListAdapter adapter;
    /**
     * Page number sent to the server, counted from 1; a refresh sets it back to 1 and load-more
     * moves it forward.
     */
    private int currentPage = 1;
    private int flag = 0;//0代表刷新，1代表加载跟多
    /**
     * Set to false when a page comes back empty or an error object arrives; only a refresh sets it
     * back to true.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; later requests rely on the refresh
     * layout's own indicators.
     */
    private boolean isFirstLoad  = true;
    private Runnable mTimerRunnable;
    Handler mTimerHandler = new Handler();//搜索计时器
    /**
     * Set by the text watcher after each edit and read and cleared by the timer.
     */
    private Boolean afterChange = false;
    public static void toActivity(Context context, String questionId){
        Intent intent = new Intent(context,TopicSearchInviteUserListActivity.class);
        intent.putExtra("questionId",questionId);
        context.startActivity(intent);
    }
    /**
     * Each run posts itself again, so the loop lasts until onDestroy removes it. Edits made
     * between two ticks lead to a single refresh, which starts up to a second after the edit.
     */
    private void intSearchTimer(){
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                if (afterChange){
                    refreshLayout.beginRefreshing();
                }
                afterChange = false;
                mTimerHandler.postDelayed(mTimerRunnable, 1000);//1秒后再次执行
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 1000);
    }
    @Override
    protected int getContentView() {
        return R.layout.topic_search_inviteuser_list_activity;
    }

    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing, so the first
        // load goes through the same page-1 path as a manual pull.
        refreshLayout.beginRefreshing();
    }
    /**
     * Sends questionId, currentPage and the live search text; an empty box sends an empty keyWord.
     */
    protected void initListData(){
        String url = CUrl.getSearchInviteUserList;
        Map<String, String> params = new HashMap<>();
        params.put("questionId",""+questionId);
        params.put("currentPage",""+currentPage);
        params.put("keyWord",search_edit.getText().toString());
        if (isFirstLoad){ helper.showLoading("正在加载数据");  }
        HttpUtil.get(params, url, new BaseParser<EXPInviteUser>() {
            @Override
            public void pareserAll(CoreDomain data, List<EXPInviteUser> dataList) {
                helper.restore();
                isFirstLoad = false;
                // On a refresh the old rows are dropped and the list jumps back to the top; on
                // load-more the new page is appended below.
                if(flag==0){
                    adapter.clear();
                    adapter.addAll(dataList);
                    listView.scrollToPosition(0);
                }else{
                    adapter.addAll(dataList);
                }
                // An empty page marks the end. For example, if page 3 returns no rows, later
                // load-more calls return false.
                if(dataList.size()<=0){
                    isHasMore = false;
                }
                // The empty view appears only if the adapter holds nothing after the merge, so an
                // empty later page leaves the earlier rows on screen.
                if (adapter.getItemCount()==0){
                    helper.showEmpty("未查询到数据");
                }
                // Both indicators are ended because this one handler serves both refresh and
                // load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain error, String msg) {
                helper.restore();
                // A failed refresh empties the list, so rows from an earlier search don't stay on
                // screen under the new keyword.
                if(flag==0){
                    adapter.clear();
                }
                // A failed load-more steps the page back so a retry requests the same page.
                if(flag==1){
                    currentPage--;
                }
                // Paging stops only when the error carries a CoreDomain; a null error leaves
                // load-more on.
                if(error!=null){
                    isHasMore = false;
                }
                if (adapter.getItemCount()==0){
                    helper.showError(msg);
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before the request is sent. For example, at page 2 this asks for page
        // 3, and a failure puts currentPage back to 2. The returned isHasMore tells the layout
        // whether more data is expected.
        currentPage++;
        flag=1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A fresh search starts at page 1 and turns paging back on, even if the previous keyword
        // ran out of pages.
        currentPage=1;
        isHasMore = true;
        flag=0;
        initListData();
    }
    @Override
    protected void onDestroy() {
        // Removes the reposting timer so its ticks stop touching refreshLayout after the screen is
        // destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }
    private String questionId;
    @Override
    protected void setView() {
        // questionId is read here and later sent by both initListData and saveQuestionInvite; if
        // the key is missing it becomes an empty string.
        questionId =  getIntent().getExtras().getString("questionId","");

        head_goback=(ImageView) findViewById(R.id.head_goback);
        clear_imge=(ImageView) findViewById(R.id.clear_imge);
        search_edit=(EditText) findViewById(R.id.search_edit);

        refreshLayout=(BGARefreshLayout) findViewById(R.id.refreshLayout);
        listView=(RecyclerView) findViewById(R.id.listView);
        adapter= new TopicSearchInviteUserListAdapter(context,new TopicSearchInviteUserListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPInviteUser obj) {
                TopicUserDetailActivity.toActivity(context,obj.id);
            }

            @Override
            public void toogleinvite(EXPInviteUser obj) {
                saveQuestionInvite(obj);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // Without the delegate, refresh and load-more gestures would not reach the two callbacks
        // above.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);


        // The timer starts only after refreshLayout has been found, because its ticks call
        // beginRefreshing on it.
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
                // Clearing the text fires the watcher, so the next tick reloads the list with an
                // empty keyword.
                search_edit.setText("");
            }
        });


        clear_imge.setVisibility(View.INVISIBLE);
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("TopicSearchInviteUserListActivity",s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged clears the flag and afterTextChanged sets it within the same edit,
                // so every edit ends with afterChange true.
                afterChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                afterChange = true;
                // The clear button is visible only while there is text to clear.
                if (s.length()>0){
                    clear_imge.setVisibility(View.VISIBLE);
                }else{
                    clear_imge.setVisibility(View.INVISIBLE);
                }
            }
        });

    }

    /**
     * Sends the invite toggle for obj and this question. The reply string becomes obj.invited
     * through CommonUtil.null2Boolean, and then only obj's row is redrawn. On failure obj is left
     * as it was and the server message is toasted.
     */
    public void saveQuestionInvite(final EXPInviteUser obj) {
        String url = CUrl.saveQuestionInvite;
        Map<String, String> params = new HashMap<>();
        params.put("inviteId", "" + obj.id);
        params.put("questionId", "" + questionId);
        showProgressDialog("正在提交数据",true);
        HttpUtil.get(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain data, String info) {
                closeProgressDialog();
                obj.invited = CommonUtil.null2Boolean(info);
                adapter.notifyItemChanged(adapter.getPosition(obj));
            }
            @Override
            public void pareserError(CoreDomain error, String msg) {
                closeProgressDialog();
                showToastMsg(msg);
            }
        });
    }
}
