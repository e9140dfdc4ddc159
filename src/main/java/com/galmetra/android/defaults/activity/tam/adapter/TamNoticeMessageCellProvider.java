/*
 * Shows a custom notice message as a chat bubble in a RongCloud IMKit conversation and supplies
 * the text used when that message is summarised. newView inflates the cell and stores a ViewHolder
 * as the view's tag, and bindView reads that tag back, so bindView expects a view built by
 * newView. The bubble side follows the message direction, while the summary puts a name found
 * under the key "PUBLIC_NOTICE" into a resource format string.
 */
package com.galmetra.android.defaults.activity.tam.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.tam.domain.TamNoticeMessage;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;

import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

/**
 * TAM 公告消息
 */
@ProviderTag(messageContent = TamNoticeMessage.class)
public class TamNoticeMessageCellProvider extends IContainerItemProvider.MessageProvider<TamNoticeMessage>{

    @Override
    public void bindView(View v, int position, TamNoticeMessage content, UIMessage message) {
        // The cast relies on v having been built by newView, which sets this tag.
        ViewHolder holder = (ViewHolder) v.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {//消息方向，自己发送的
            // Both branches set a background, so a reused cell never keeps the bubble side of the
            // message it showed before.
            holder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        holder.noticeContent.setText(content.getNoticeContent());
    }

    @Override
    public Spannable getContentSummary(TamNoticeMessage data) {
        Map<String, String> microactionsName = TamUtil.getMicroActionsName();
        // If the map has no "PUBLIC_NOTICE" entry, publicNotice is null and is still passed to the
        // format string as its argument.
        String publicNotice = microactionsName.get("PUBLIC_NOTICE");
        return new SpannableString(
                ResourcesUtils.getString(R.string.tam_custom_msg_summary, publicNotice));
    }

    /**
     * 长按
     */
    @Override
    public void onItemLongClick(View view, int position, TamNoticeMessage content, UIMessage message) {
    }

    @Override
    public void onItemClick(View view, int position, TamNoticeMessage data, UIMessage message) {
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflating with a null parent means the root's layout parameters are not generated from a
        // parent at this point.
        View view = LayoutInflater.from(context).inflate(R.layout.tam_chat_notice_cell, null);
        ViewHolder holder = new ViewHolder();
        holder.messageLayout = (LinearLayout) view.findViewById(R.id.tam_notice_message_layout);
        holder.noticeContent = (TextView) view.findViewById(R.id.tam_notice_message_content);
        // Keeping the holder in the tag lets bindView reach both views without another
        // findViewById.
        view.setTag(holder);
        return view;
    }

    private class ViewHolder {
        LinearLayout messageLayout;
        TextView noticeContent;
    }

}
