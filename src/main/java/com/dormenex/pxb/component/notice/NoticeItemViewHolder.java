/*
 * Binds one notice row showing the title, author nickname, creation time and a center-cropped
 * thumbnail. initView looks up the row's views once, and bindData fills them for each notice, so
 * initView must run before bindData.
 */
package com.dormenex.pxb.component.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.pxb.component.HelpUtils;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.view.BadgeView;

public class NoticeItemViewHolder extends CommonHolder<NoticeBean> {
    private ImageView mThumbnail;
    private BadgeView mUnReadMsgNum;
    private TextView mTitle;
    private TextView mNickName;
    private TextView mDate;

    @Override
    public int getLayoutId() {
        // The layout id must contain every view id looked up in initView.
        return R.layout.pxb_notice_item_notice;
    }

    @Override
    public void initView() {
        View convertView = getItemView();
        mThumbnail = (ImageView) convertView.findViewById(R.id.pxb_notice_iv_thumbnail);
        mUnReadMsgNum = (BadgeView) convertView.findViewById(R.id.pxb_notice_unread_msg);
        mTitle = (TextView) convertView.findViewById(R.id.pxb_notice_tv_title);
        mNickName = (TextView) convertView.findViewById(R.id.pxb_notice_tv_nickname);
        mDate = (TextView) convertView.findViewById(R.id.pxb_notice_tv_date);
    }

    @Override
    public void bindData(NoticeBean model) {
        mTitle.setText(model.getTitle());
        mNickName.setText(model.getNickName());
        mDate.setText(model.getCreateTime());
        // The default notice image shows while loading and when the thumbnail fails to load.
        Glide.with(getItemView().getContext())
                .load(HelpUtils.url(model.getThumbnail()))
                .placeholder(R.drawable.pxb_notice_default_img)
                .error(R.drawable.pxb_notice_default_img)
                .centerCrop()
                .into(mThumbnail);
    }
}
