/*
 * Shows top-level discussion posts, each with its replies in a nested RecyclerView driven by
 * DiscussionChildrenAdapter. Reply and like taps on a post go out as ordinary child clicks, while
 * taps inside the nested list are forwarded to the NoticeGive callback together with the parent
 * post. Each post's isOpen flag stores whether its replies are expanded, so the choice survives
 * rebinding.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;

import java.util.List;

/**
 * 讨论
 */

public class DiscussionAdapter extends BaseQuickAdapter<DiscussionInfo, BaseViewHolder> {

    /**
     * Receives every tap from the nested reply lists.
     */
    private NoticeGive noticeGive;

    public DiscussionAdapter(int layoutResId, @Nullable List<DiscussionInfo> data, NoticeGive noticeGive) {
        super(layoutResId, data);
        this.noticeGive = noticeGive;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DiscussionInfo item) {
        // isadmin 1 selects the administrator icon; any other value selects the regular icon.
        if (item.isadmin == 1)
            helper.setBackgroundRes(R.id.imgIcon,R.drawable.administrator_icon);
        else
            helper.setBackgroundRes(R.id.imgIcon,R.drawable.cultivate_aide_item_discussion_group_icon);
        helper.setText(R.id.userName,item.userName);
        helper.setText(R.id.disMsgTime,item.disMsgTime);
        helper.setText(R.id.disMsg,item.disMsg);
        // Appending an empty string turns the like count into text.
        helper.setText(R.id.disMsgGood,item.disMsgGood+"");
        helper.addOnClickListener(R.id.llReply);
        helper.addOnClickListener(R.id.llDisMsgGood);

        final List<DiscussionInfo> data = item.children;
        // With no replies, the toggle row and the nested list are hidden and binding stops; the
        // other path sets both visibilities, so a recycled row never keeps stale ones.
        if (data == null || data.size()==0){
            helper.getView(R.id.llNumber).setVisibility(View.GONE);
            helper.getView(R.id.rvChildren).setVisibility(View.GONE);
            return;
        }
        // A new layout manager and child adapter are made on every bind, so the nested list always
        // reflects this post's current children.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        DiscussionChildrenAdapter discussionChildrenAdapter = new DiscussionChildrenAdapter(R.layout.cultivate_aide_item_discussion_group_children,item.children);
        final RecyclerView recyclerView = helper.getView(R.id.rvChildren);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(discussionChildrenAdapter);
        discussionChildrenAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Likes pass the parent post and the reply's position; reply and expand taps pass
                // the tapped reply's disMsgId, and the expand tap also passes the parent post.
                if (view.getId() == R.id.llDisMsgGoodChildren){
                    noticeGive.onNoticeGive(item,position);
                }else if (view.getId() == R.id.llReplyChildren){
                    noticeGive.onReply(item.children.get(position).disMsgId);
                }else if (view.getId() == R.id.tvNumberChile){
                    noticeGive.childrenAdd(item.children.get(position).disMsgId,item);
                }
            }
        });
        if (item.isOpen){
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }
        helper.getView(R.id.llNumber).setVisibility(View.VISIBLE);
        // With three replies the label reads 展开3条回复 when collapsed and 收起3条回复 when expanded.
        helper.setText(R.id.tvNumber,(item.isOpen ? "收起" : "展开")+item.children.size()+"条回复");

        // Flips isOpen on the model and updates the view directly without notifying the adapter;
        // the next bind reads the same flag.
        helper.setOnClickListener(R.id.llNumber, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isOpen){
                    item.isOpen = false;
                    recyclerView.setVisibility(View.GONE);
                    helper.setText(R.id.tvNumber,"展开"+item.children.size()+"条回复");
                }else {
                    item.isOpen = true;
                    recyclerView.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tvNumber,"收起"+item.children.size()+"条回复");
                }
            }
        });
    }

    /**
     * Implemented by the host to act on taps inside the nested reply lists.
     */
    public interface NoticeGive{
        void onNoticeGive(DiscussionInfo discussionInfo, int position);
        void onReply(String disMsgId);
        void childrenAdd(String disMsgId, DiscussionInfo discussionInfo);
    }
}
