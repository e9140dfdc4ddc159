/*
 * Binds one reply row inside a discussion post: icon by isadmin, name, time, text and like count.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;

import java.util.List;

/**
 * 讨论
 */

public class DiscussionChildrenAdapter extends BaseQuickAdapter<DiscussionInfo, BaseViewHolder> {

    public DiscussionChildrenAdapter(int layoutResId, @Nullable List<DiscussionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscussionInfo item) {
        if (item.isadmin == 1)
            helper.setBackgroundRes(R.id.imgIcon,R.drawable.administrator_icon);
        else
            helper.setBackgroundRes(R.id.imgIcon,R.drawable.cultivate_aide_item_discussion_group_icon);
        helper.setText(R.id.userName,item.userName);
        helper.setText(R.id.disMsgTime,item.disMsgTime);
        helper.setText(R.id.disMsg,item.disMsg);
        helper.setText(R.id.disMsgGood,item.disMsgGood+"");
        // These ids differ from the top-level row's, which lets DiscussionAdapter tell a tap on a
        // nested reply or like from a tap on the post itself.
        helper.addOnClickListener(R.id.llReplyChildren);
        helper.addOnClickListener(R.id.llDisMsgGoodChildren);

        List<DiscussionInfo> data = item.children;
        // The reply-count view shows only when this reply has replies of its own; its click is
        // registered either way.
        if (data != null && data.size()!=0){
            helper.getView(R.id.tvNumberChile).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tvNumberChile).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.tvNumberChile);
    }
}
