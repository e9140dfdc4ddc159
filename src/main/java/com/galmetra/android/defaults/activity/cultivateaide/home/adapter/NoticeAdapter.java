/*
 * Binds notice rows: title, author and creation date, with taps on llItem reported as child
 * clicks.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeInfo;

import java.util.List;

/**
 * 通知
 */

public class NoticeAdapter extends BaseQuickAdapter<NoticeInfo, BaseViewHolder> {

    public NoticeAdapter(int layoutResId, @Nullable List<NoticeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeInfo item) {
        helper.addOnClickListener(R.id.llItem);
        helper.setText(R.id.noticeTitle,item.noticeTitle);
        helper.setText(R.id.noticeCreateUserName,item.userName);
        // Shows the first ten characters, the date part of a yyyy-MM-dd timestamp; empty or null
        // shows nothing, and a shorter non-empty value would throw.
        if (!TextUtils.isEmpty(item.noticeCreateTime)){
            helper.setText(R.id.noticeCreateTime,item.noticeCreateTime.substring(0,10));
        } else {
            helper.setText(R.id.noticeCreateTime,"");
        }
    }
}
