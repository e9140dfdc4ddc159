/*
 * Binds each InformInfto to a notice row: its title, a short month/day date and a read or unread
 * label, with llItem reported as a child click.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformInfto;

import java.util.List;

public class InformAdapter extends BaseQuickAdapter<InformInfto, BaseViewHolder> {

    public InformAdapter(int layoutResId, @Nullable List<InformInfto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, InformInfto item) {
        baseViewHolder.addOnClickListener(R.id.llItem);
        baseViewHolder.setText(R.id.tvNtTitle, item.noticeTitle);
        if (!TextUtils.isEmpty(item.noticeCreateTime)){
            // Takes characters 5–6 and 8–9, so a value shaped YYYY-MM-DD... becomes MM/DD; the
            // string needs at least ten characters.
            baseViewHolder.setText(R.id.tvCreateTime, item.noticeCreateTime.substring(5,7) + "/" + item.noticeCreateTime.substring(8,10));
        } else {
            baseViewHolder.setText(R.id.tvCreateTime, "");
        }
        //阅读状态 0=阅读 1=未读
        if (item.noticeReadFlag == 1) {
            // Only a flag of exactly 1 counts as unread; 0 or any other value shows the read
            // label.
            baseViewHolder.setText(R.id.tvIsRead, "未读");
        } else {
            baseViewHolder.setText(R.id.tvIsRead, "已读");
        }
    }
}
