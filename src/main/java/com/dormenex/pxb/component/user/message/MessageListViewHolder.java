/*
 * Binds one MessageBean to a message row: its title, description, date and a read-status label,
 * all found once in initView from pxb_message_item_list.
 */
package com.dormenex.pxb.component.user.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.pxb.component.R;
import com.dormenex.pxb.lib.recyclerview.holder.CommonHolder;
import com.dormenex.pxb.lib.util.Utils;

public class MessageListViewHolder extends CommonHolder<MessageBean> {
  private TextView mDate;
  private TextView mDesc;
  private ImageView mThumbnail;
  private TextView mTitle;
  private TextView mUnRead;

  @Override
  public int getLayoutId() {
    return R.layout.pxb_message_item_list;
  }

  @Override
  public void initView() {
    View view = this.getItemView();
    this.mThumbnail = (ImageView) view.findViewById(R.id.pxb_message_iv_thumbnail);
    this.mTitle = (TextView) view.findViewById(R.id.pxb_message_tv_title);
    this.mDate = (TextView) view.findViewById(R.id.pxb_message_tv_date);
    this.mDesc = (TextView) view.findViewById(R.id.pxb_message_tv_desc);
    this.mUnRead = (TextView) view.findViewById(R.id.pxb_message_tv_unread);
  }

  @Override
  public void bindData(MessageBean messageBean) {
    this.mTitle.setText(messageBean.getTitle());
    this.mDesc.setText(messageBean.getDesc());
    this.mDate.setText(messageBean.getDate());
    String readStatus = messageBean.getReadStatus();
    // The label is enabled only when the status equals the localized unread string. Any other
    // status, null included, disables it, because equals called on the resource string returns
    // false for null.
    this.mUnRead.setEnabled(Utils.getString(this.mTitle.getContext(), R.string.pxb_message_unread).equals(readStatus));
    // An empty status clears the label.
    this.mUnRead.setText(Utils.isEmpty(readStatus) ? null : messageBean.getReadStatus());
  }
}
