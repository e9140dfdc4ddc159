/*
 * Shows a paged, pull-to-refresh list of question search results for one keyword, and opens a
 * question's detail screen when a row is tapped. The refresh layout drives all loading. A pull
 * calls onBGARefreshLayoutBeginRefreshing, which restarts at page 1, and dragging past the end
 * calls onBGARefreshLayoutBeginLoadingMore, which moves to the next page; both then call
 * initListData. initListData sends the shared post map, and its parser callbacks either replace or
 * append adapter rows according to flag, then stop both refresh animations. The keyword comes from
 * the arguments bundle in initView or from setKeyWord, and initData skips reloading when post
 * already carries that keyword.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.adapter.TopicSearchContentListAdapter;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicSearchQuestionListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    /**
     * Stores the keyword in the arguments bundle under "keyWord", where initView reads it back;
     * arguments survive fragment re-creation, unlike a constructor field.
     */
    public static TopicSearchQuestionListFragment getInstance(String keyWord){
        TopicSearchQuestionListFragment fragment=new TopicSearchQuestionListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("keyWord",keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    TopicSearchContentListAdapter adapter;
    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;

    /**
     * Sent as "currentPage". It starts at 1, is reset to 1 on each refresh and goes up by one for
     * each load-more request.
     */
    private int          currentPage=1;
    /**
     * Set by the delegate callback before each request, and read in the parser callbacks to choose
     * between replacing rows and appending them.
     */
    private int          flag=0;//0-刷新，1-加载更多
    /**
     * Cleared when a page comes back empty or an error carries code -3, and set back to true only
     * by a refresh.
     */
    private boolean      isHasMore =true;

    /**
     * Limits the full-screen loading view to the first request. It turns false only on success, so
     * after a failed first load the next attempt shows the loading view again.
     */
    private boolean isFirstLoad=true;
    private String keyWord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_searchquestion_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        // getArguments() returns null for an instance not built through getInstance.
        keyWord=getArguments().getString("keyWord");

        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView= (RecyclerView) getView().findViewById(R.id.listView);
        // Tapping a row opens the detail screen with that question's id and title.
        adapter=new TopicSearchContentListAdapter(context, new TopicSearchContentListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPQuestionList data) {
                TopicQuestionDetailActivity.toActivity(context,data.id,data.title);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        // The delegate must be set before initData calls beginRefreshing, because the refresh
        // callback is what sends the request.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onVisableChange(boolean isVisable) {

    }

    @Override
    public void initData() {
        // post is filled only by initListData, so a keyword entry equal to the current keyword
        // means a request for it was already sent, and the shown list is kept. For example, if
        // post holds "cable" and setKeyWord sets "relay", the check fails and a refresh starts.
        if(post.get("keyWord")!=null&&post.get("keyWord").equals(keyWord))
        {
            return;
        }
        // Starts the refresh animation, which calls onBGARefreshLayoutBeginRefreshing and through
        // it initListData.
        refreshLayout.beginRefreshing();
    }

    /**
     * Request parameters kept between calls. Each request overwrites both entries, and initData
     * reads the last keyword back from here.
     */
    Map<String,String> post=new HashMap<>();
    protected void initListData() {
        String get= CUrl.getSearchQuestionList;
        post.put("currentPage",""+currentPage);
        post.put("keyWord",""+keyWord);
        if(isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.get(post, get, new BaseParser<EXPQuestionList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPQuestionList> list) {
                // Success path: the full-screen state view is hidden before the rows change.
                helper.restore();
                isFirstLoad = false;

                // A refresh swaps in page 1 and scrolls to the top; a load-more adds the new page
                // after the existing rows.
                if (flag == 0)
                {
                    adapter.clear();
                    adapter.addAll(list);
                    listView.scrollToPosition(0);
                }
                else
                {
                    adapter.addAll(list);
                }
                // An empty page ends paging, so later load-more calls report no more data.
                if(list.size()<=0)
                {
                    isHasMore=false;
                }

                // This checks all rows, not only this page. An empty refresh shows the empty view,
                // where a tap starts a new refresh, while an empty load-more page leaves the
                // earlier rows on screen.
                if (adapter.getItemCount() == 0)
                {
                    helper.showEmpty("未查询到数据", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                // Both are ended because either mode may have started this request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                helper.restore();

                // A failed refresh drops the old rows. A failed load-more steps the page back, so
                // the next attempt asks for the same page: if page 3 fails, currentPage returns to
                // 2 and the next load-more requests 3 again.
                if (flag == 0)
                {
                    adapter.clear();
                }
                else
                {
                    currentPage -= 1;
                }
                if(coreDomain!=null) {
                    // Only code -3 stops further paging; any other error leaves isHasMore
                    // unchanged.
                    if (coreDomain.getCode() == -3) {
                        isHasMore = false;
                    }
                }
                // The error view with retry appears only when no rows remain, which is always true
                // after a failed refresh.
                if (adapter.getItemCount() == 0)
                {
                    helper.showError(s, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // The page is advanced before the request goes out; the error callback undoes this.
        currentPage+=1;
        flag = 1;
        initListData();
        // isHasMore changes only inside the parser callbacks, so this returns whatever they had
        // set by the time initListData returns.
        return isHasMore;//是否有更多数据
    }

    public void setKeyWord(String keyWord) {
        // Because post still holds the previous keyword, a changed keyword makes the next initData
        // call start a refresh.
        this.keyWord = keyWord;
    }

    /**
     * 切换关注状态
     */
    public void saveAttention(final EXPQuestionList data)
    {
        String get=CUrl.saveQuestionAttention;
        // This local map shadows the post field, so the list request parameters are left
        // untouched.
        Map<String,String> post=new HashMap<>();
        post.put("questionId",""+data.id);
        showProgressDialog("正在提交数据",true);
        HttpUtil.get(post, get, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String s) {
                closeProgressDialog();
                // The response text becomes the new followed state, and the follower count moves
                // by one in the same direction. For example, attention 5 with a true response
                // gives 6, and with a false response gives 4.
                data.attentioned= CommonUtil.null2Boolean(s);
                if(CommonUtil.null2Boolean(s)) {
                    data.attention = CommonUtil.null2Int(data.attention) + 1;
                }
                else {
                    data.attention = CommonUtil.null2Int(data.attention) - 1;
                }
                // Redraws only the changed row, located by the item's position in the adapter.
                adapter.notifyItemChanged(adapter.getPosition(data));
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                // On failure the item is left unchanged and the message is shown as a toast.
                closeProgressDialog();
                showToastMsg(s);
            }
        });
    }

}
