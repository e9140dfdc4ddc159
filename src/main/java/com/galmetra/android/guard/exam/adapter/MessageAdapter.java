/*
 * Binds each MessageBean to a row that shows its title and content as given, and picks the iv_icon
 * background from msgStatus.
 */
package com.galmetra.android.guard.exam.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmetra.android.guard.exam.domain.MessageBean;
import com.galmetra.android.jsdl.R;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_exam_message_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_title, item.getMsgTitle());
        helper.setText(R.id.tv_content, item.getMsgContent());
        // Only the string "2" selects exam_message_not_red; null or any other status gets
        // exam_message_have_red. The icon id comes from com.hx.huanxin.R rather than this module's
        // R.
        if ("2".equals(item.getMsgStatus())) {
            helper.setBackgroundRes(com.hx.huanxin.R.id.iv_icon, R.drawable.exam_message_not_red);
        } else {
            helper.setBackgroundRes(com.hx.huanxin.R.id.iv_icon, R.drawable.exam_message_have_red);
        }

    }
}
