/*
 * Binds each DiscussionInfo to a row built from the given layout, showing only classDisName; taps
 * on llItem go out as child clicks to whatever listener the owning screen registers on this
 * adapter.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.DiscussionInfo;

import java.util.List;

/**
 * 讨论区自定义适配器类
 */

public class DiscussionAdapter extends BaseQuickAdapter<DiscussionInfo, BaseViewHolder> {

    public DiscussionAdapter(int layoutResId, @Nullable List<DiscussionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DiscussionInfo item) {
        baseViewHolder.setText(R.id.disName, item.classDisName);
        baseViewHolder.addOnClickListener(R.id.llItem);
    }
}
