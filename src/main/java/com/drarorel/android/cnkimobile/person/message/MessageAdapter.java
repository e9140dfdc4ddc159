/*
 * Binds message entries into `message_listview_cell` rows. Each row shows a bold title, a time
 * that is shown only when `showtime` is set, and the message text with the organisation name
 * coloured `common_blue`. Swiping an item marks it deleted, reports it with the current user name
 * to the `OnDeleteMessageListener`, and notifies removal at that position; drag moves are refused.
 * `setData`, `setOnDeleteMessageListener` and `setUserName` supply the adapter's state, and the
 * listener must be set before any swipe.
 */
package com.drarorel.android.cnkimobile.person.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.ArrayList;

class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> implements OnDragAndSwipeListener {

    private String                          mUserName;
    private String                          TAG = MessageAdapter.class.getSimpleName();
    private ArrayList<MessageBean.MessageInfo> mData;
    private Context                         mContext;
    private OnDeleteMessageListener         mMessageListener;

    public MessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * `position` indexes `mData` directly, and `mMessageListener` must already be set.
     */
    @Override
    public void onItemDismiss(int position) {
        mData.get(position).delete = true;
        mMessageListener.onDeleteMessageListener(mData.get(position), mUserName);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The highlight covers `org` where it first occurs in `message`, from `index` to `index +
        // org.length()`. For example, message "Unit X approved" with org "Unit X" gives index 0
        // and a span of 0 to 6. Binding relies on `org` occurring in `message`.
        MessageBean.MessageInfo messageInfo = mData.get(position);
        holder.time.setVisibility(messageInfo.showtime ? View.VISIBLE : View.GONE);
        holder.title.setText(messageInfo.title);
        holder.title.getPaint().setFakeBoldText(true);
        holder.time.setText(messageInfo.time);
        int index = messageInfo.message.indexOf(messageInfo.org);
        MyLog.v(TAG, messageInfo.message.substring(index, index + messageInfo.org.length()));
        Spannable spannable = new SpannableString(messageInfo.message);
        spannable.setSpan(new ForegroundColorSpan(CnkiApplication.getInstance().getResources().getColor(R.color.common_blue)), index,
                index + messageInfo.org.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.content.setText(spannable);
        // `DividerItemDecoration` reads this tag and skips the row's divider when it is Boolean
        // false.
        holder.rootView.setTag(messageInfo.showdivider);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.message_listview_cell, parent, false));
    }

    /**
     * Reports zero items until `setData` supplies a list.
     */
    @Override
    public int getItemCount() {
        if (mData != null) {
            return mData.size();
        } else
            return 0;
    }

    /**
     * Holds the cell's root view and its three text views, looked up once when the holder is
     * created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  time;
        TextView  title;
        TextView  content;
        View      rootView;

        public MyViewHolder(View view) {
            super(view);
            rootView = view;
            time = (TextView) view.findViewById(R.id.message_time);
            title = (TextView) view.findViewById(R.id.message_title);
            content = (TextView) view.findViewById(R.id.message_content);
        }
    }

    public void setData(ArrayList<MessageBean.MessageInfo> data) {
        mData = data;
    }

    public void setOnDeleteMessageListener(OnDeleteMessageListener listener) {
        mMessageListener = listener;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
