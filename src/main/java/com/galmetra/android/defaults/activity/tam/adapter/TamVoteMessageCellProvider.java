/*
 * Renders quick-vote chat messages in the io.rong IMKit conversation view. The ProviderTag ties
 * TamVoteMessage content to this provider. newView inflates a cell and stores a ViewHolder in its
 * tag, and bindView reads that holder back to set the bubble side and the vote type label.
 * getContentSummary supplies the text shown for such a message outside its chat cell.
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
import com.galmetra.android.defaults.activity.tam.domain.TamVoteMessage;
import com.galmetra.android.defaults.activity.tam.util.TamUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

@ProviderTag(messageContent = TamVoteMessage.class)
public class TamVoteMessageCellProvider extends IContainerItemProvider.MessageProvider<TamVoteMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // With a null root, the layout_ attributes on the XML root are ignored when the cell is
        // inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.tam_chat_vote_cell, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.messageLayout = (LinearLayout) view.findViewById(R.id.tam_vote_message_layout);
        viewHolder.voteTypeTv = (TextView) view.findViewById(R.id.tam_vote_message_vote_type);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, int position, TamVoteMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Sent messages get the right-hand bubble and received ones the left. Both branches set it
        // because cells are reused across directions.
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_right);
        } else {
            viewHolder.messageLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        // The label is looked up by vote type in TamUtil's name map, so a type missing from the
        // map gives null text.
        viewHolder.voteTypeTv.setText((CharSequence) TamUtil.getQuickVoteTypeName().get(content.getVoteType()));
    }

    @Override
    public Spannable getContentSummary(TamVoteMessage data) {
        // The summary puts the micro-action name stored under QUICK_VOTE into the
        // tam_custom_msg_summary string, and it ignores the message's own vote type.
        String eduString = TamUtil.getMicroActionsName().get("QUICK_VOTE");
        return new SpannableString(ResourcesUtils.getString(R.string.tam_custom_msg_summary, eduString));

    }

    @Override
    public void onItemClick(View view, int i, TamVoteMessage content, UIMessage message) {

    }

    @Override
    public void onItemLongClick(View view, int i, TamVoteMessage content, UIMessage message) {

    }

    private class ViewHolder {
        TextView voteTypeTv;
        LinearLayout messageLayout;
    }

}
