/*
 * Renders sign-in messages in the Rong IM chat list, registered for TamSignMessage through the
 * ProviderTag annotation. newView inflates the cell and caches its two views in the view tag.
 * bindView picks the bubble side from the message direction and fills in the effective time.
 * getContentSummary returns the summary text for the message, and clicks and long clicks do
 * nothing.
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
import com.galmetra.android.defaults.activity.tam.domain.TamSignMessage;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = TamSignMessage.class)
public class TamSignMessageCellProvider extends IContainerItemProvider.MessageProvider<TamSignMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent. The holder stored in the tag is what bindView reads back
        // later.
        View view = inflater.inflate(R.layout.tam_chat_sign_cell, null);

        ViewHolder holder = new ViewHolder();
        holder.messageLayout = view.findViewById(R.id.tam_sign_message_layout);
        holder.effectiveTime = view.findViewById(R.id.tam_sign_message_effective_time);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, int position, TamSignMessage content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Sent messages use the right-hand bubble and received messages use the left-hand bubble.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            holder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }

        // Only the effective time comes from the message content; the rest of the cell is fixed
        // layout.
        holder.effectiveTime.setText(ResourcesUtils.getString(R.string.tam_sign_effect_time, content.getEffectiveTime()));
    }

    @Override
    public Spannable getContentSummary(TamSignMessage tamSignMessage) {
        // 签到名
        String signInName = TamUtil.getMicroActionsName().get("SIGN_IN");

        // The summary names the sign-in action through the SIGN_IN entry of TamUtil's name map, so
        // it does not depend on the message content.
        return new SpannableString(ResourcesUtils.getString(R.string.tam_custom_msg_summary, signInName));
    }

    /**
     * Left empty, so a tap on the cell triggers nothing here; the long-click handler below is
     * empty as well.
     */
    @Override
    public void onItemClick(View view, int i, TamSignMessage content, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, TamSignMessage content, UIMessage uiMessage) {

    }

    private class ViewHolder {
        LinearLayout messageLayout;
        TextView effectiveTime;
    }
}
