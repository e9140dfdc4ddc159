/*
 * Shows a list of EXPAnswerList answers in a RecyclerView, one row per item supplied by the
 * wrapping base adapter. onCreateViewHolder inflates the row layout and builds a MyViewHolder,
 * which looks up its views once and installs one click handler. onBindViewHolder fills those views
 * for a position and stores the item as the row view's tag. The click handler reads that tag back,
 * so a recycled row always reports the item bound to it last.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPAnswerList;
import com.elretec.util.FormateTools;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class UserAnswerListAdapter extends ArrayWapperRecycleAdapter<EXPAnswerList> {
    /**
     * May be null; row clicks are then ignored. From this adapter only onClick is ever called.
     */
    OnClickListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public UserAnswerListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Row callbacks; the row click handler calls onClick with the bound item.
     */
    public interface OnClickListener {
        void onClick(EXPAnswerList info);

        void toQuestionDetail(EXPAnswerList info);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder ignores viewType and always returns
        // MyViewHolder.
        MyViewHolder holder1 = (MyViewHolder) holder;
        EXPAnswerList info = getItem(position);
        // Re-tagging on every bind keeps the click handler in step with recycling: a row first
        // bound to item 0 and later to item 7 reports item 7.
        holder1.itemView.setTag(info);
        // Appending "" turns a null field into the text "null" instead of passing null to setText.
        holder1.timeTag.setText(info.timeTag + "");
        // The count is formatted by FormateTools.getFormateNumber and then followed by the fixed
        // comment label.
        holder1.comment_tv.setText(String.format("%s 评论", FormateTools.getFormateNumber(info.comment)));
        holder1.content.setText(info.content + "");
        holder1.support_tv.setText(String.format("%s 赞同", FormateTools.getFormateNumber(info.support)));
        // A null faceUrl is passed as the string "null", not as null.
        holder1.faceUrl.load(info.faceUrl + "");
        holder1.userName.setText(info.userName + "");
        holder1.questionTitle.setText(info.questionTitle + "");

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        return new MyViewHolder(getInflater().inflate(R.layout.topic_user_answer_list_items, parent, false));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeTag;
        TextView questionTitle;
        TextView comment_tv, support_tv, content, userName;
        AutoLoadCircleImageView faceUrl;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeTag = (TextView) itemView.findViewById(R.id.timeTag);
            questionTitle = (TextView) itemView.findViewById(R.id.questionTitle);
            comment_tv = (TextView) itemView.findViewById(R.id.comment_tv);
            support_tv = (TextView) itemView.findViewById(R.id.support_tv);
            content = (TextView) itemView.findViewById(R.id.content);
            userName = (TextView) itemView.findViewById(R.id.userName);
            faceUrl = (AutoLoadCircleImageView) itemView.findViewById(R.id.faceUrl);
            // Built once per holder, not per bind, so it must take the item from the tag rather
            // than capture it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerList item = (EXPAnswerList) v.getTag();
                    if (UserAnswerListAdapter.this.listener != null) {
                        UserAnswerListAdapter.this.listener.onClick(item);
                    }
                }
            });
        }
    }
}
