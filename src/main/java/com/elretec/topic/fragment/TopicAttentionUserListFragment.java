/*
 * Shows a paged, pull-to-refresh list of users fetched from CUrl.getAttentionMeUserList for a
 * keyword, and passes a tapped user to the hosting selection activity. initView reads the keyword
 * and wires the adapter and refresh layout. initData starts a refresh only when the keyword
 * differs from the last one sent. The refresh and load-more callbacks set currentPage and flag,
 * then initListData sends the shared post map, and its parser either replaces or appends rows.
 * saveAttention posts a follow change for one user and redraws that row.
 */
package com.elretec.topic.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.RefreshUtil;

import com.elretec.base.CBaseFragment;
import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.TopicMentionSelectListActivity;
import com.elretec.topic.adapter.TopicMentionUserListAdapter;
import com.elretec.topic.entity.EXPTopicUser;
import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题页面:关注用户列表
 */
public class TopicAttentionUserListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView listView;
    private BGARefreshLayout refreshLayout;

    private String keyWord;
    private int currentPage=1;
    /**
     * 0 means the response replaces the list, 1 means it is appended; each delegate callback sets
     * it before calling initListData.
     */
    private int flag=0; //第一次加载 ,加载更多

    /**
     * Cleared when a page comes back empty or an error has code -3; the load-more callback returns
     * it to the layout.
     */
    private boolean isHasMore=true;
    private boolean isFirstLoad = true;


    TopicMentionUserListAdapter adapter;
    /**
     * Kept between requests, so it also records the keyword last sent, which initData compares
     * against.
     */
    Map<String, String> post = new HashMap<String, String>();                  //参数数据
    TopicMentionSelectListActivity activity;
    /**
     * The keyword travels in the arguments Bundle, so initView can read it back with
     * getArguments().
     */
    public static TopicAttentionUserListFragment getInstance(String keyWord){
        TopicAttentionUserListFragment fragment = new TopicAttentionUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord",keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // With no request sent yet, or with "a" sent and the keyword now "b", this refreshes; if
        // "a" was sent and the keyword is still "a", nothing is reloaded.
        if(post.get("keyWord")==null || !post.get("keyWord").equals(keyWord)){
            refreshLayout.beginRefreshing();

        }
    }

    /**
     * 获取我关注人的列表
     */
    protected void initListData() {
        String getAttentionMeUserList = CUrl.getAttentionMeUserList;

        post.put("currentPage",""+currentPage);
        post.put("keyWord",""+keyWord);

        // isFirstLoad is cleared only in pareserAll, so after an error the next request shows the
        // loading overlay again.
        if (isFirstLoad){
            helper.showLoading("正在加载数据");
        }

        HttpUtil.get(post, getAttentionMeUserList, new BaseParser<EXPTopicUser>() {

            @Override
            public void pareserAll(CoreDomain domain, List<EXPTopicUser> list) {

                helper.restore();
                isFirstLoad = false;

                // In refresh mode the old rows are dropped and the list scrolls back to the top.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);

                    RefreshUtil.resetScroll(listView);

                } else {
                    adapter.addAll(list);
                }


                // An empty page marks the end, so later load-more calls return false.
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                // With no rows at all, an empty message is shown, and tapping it starts a new
                // refresh.
                if (adapter.getItemCount() == 0){
                    helper.showMessage("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                // Both are called because the same parser serves refresh and load-more, and only
                // one of them is active.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }


            @Override
            public void pareserError(CoreDomain domain, String error) {
                helper.restore();

                // A failed refresh clears stale rows, so the item count can reach zero and show
                // the error message.
                if (flag == 0) {
                    adapter.clear();
                }

                // Code -3 is treated as the end of the data.
                if (domain!=null && domain.getCode() == -3){
                    isHasMore = false;
                }

                if (adapter.getItemCount() == 0){
                    helper.showMessage(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshLayout.beginRefreshing();

                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    protected void initView() {
        keyWord = getArguments().getString("keyWord");


        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView= (RecyclerView) getView().findViewById(R.id.listView);

        // Taps reach the activity only if onActivityCreated found a TopicMentionSelectListActivity
        // host; otherwise they are ignored.
        adapter=new TopicMentionUserListAdapter(context,new TopicMentionUserListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPTopicUser data) {
                if (activity !=null){
                    activity.onSelectedCommplete(data);

                }

            }
        });


        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof TopicMentionSelectListActivity){
            activity = (TopicMentionSelectListActivity) getActivity();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // The page advances before the request, so after page 1 a load-more asks for page 2. The
        // returned isHasMore reflects the previous response, not this one.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // A refresh always goes back to page 1 in replace mode.
        currentPage = 1;
        flag = 0;
        initListData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.topic_searchquestion_list_fragment, container, false);
    }

    /**
     *  保存或者取消关注
     */
    public void saveAttention(final EXPTopicUser data){
        String saveUserAttention = CUrl.saveUserAttention;
        // A local map keeps this request from overwriting the paging parameters in the shared post
        // field.
        Map<String, String> post = new HashMap<>();
        post.put("touserId",""+data.id);

        showProgressDialog("正在提交数据",true);

        HttpUtil.get(post,saveUserAttention,new BaseParser<String>(){

            @Override
            public void pareserError(CoreDomain domain, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserAll(CoreDomain domain, String attentioned) {
                closeProgressDialog();
                // The server's string result becomes the row's follow state through null2Boolean,
                // and only that row is redrawn.
                data.attentioned = CommonUtil.null2Boolean(attentioned);
                adapter.notifyItemChanged(adapter.getPosition(data));
            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }

    /**
     * Changes only the field; the list reloads on the next initData or refresh.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
