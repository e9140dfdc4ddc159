/*
 * Shows a list of EXPQuestionList questions in a RecyclerView, following the same steps as the
 * answer list adapter. onCreateViewHolder inflates the question row layout into a MyViewHolder
 * that caches its views and sets one click handler. onBindViewHolder writes time, title, attention
 * and answer counts, avatar and user name, and tags the row with its item. Clicks read the tag, so
 * they report the item bound to that row last.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.util.FormateTools;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class UserQuestionListAdapter extends ArrayWapperRecycleAdapter<EXPQuestionList> {
    /**
     * May be null, in which case row clicks do nothing.
     */
    OnClickListener listener;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public UserQuestionListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(EXPQuestionList info);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast only because every holder comes from onCreateViewHolder below, which always
        // builds MyViewHolder.
        MyViewHolder holder1 = (MyViewHolder) holder;
        EXPQuestionList info = getItem(position);
        // The tag must be refreshed on every bind; otherwise a recycled row would report the item
        // it showed before.
        holder1.itemView.setTag(info);
        // Concatenating "" shows a null field as the text "null".
        holder1.timeTag.setText(info.timeTag + "");
        holder1.title.setText(info.title + "");
        // The attention count goes through FormateTools.getFormateNumber before the fixed label is
        // appended.
        holder1.attention_tv.setText(String.format("%s 关注", FormateTools.getFormateNumber(info.attention)));
        holder1.answer_tv.setText(String.format("%s 回答", FormateTools.getFormateNumber(info.answerCount)));
        holder1.faceUrl.load(info.faceUrl + "");
        holder1.userName.setText(info.userName + "");
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView adds it, and parent supplies layout params.
        return new MyViewHolder(getInflater().inflate(R.layout.topic_user_question_list_items, parent, false));
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView timeTag;
        TextView answer_tv, attention_tv, title, userName;
        AutoLoadCircleImageView faceUrl;

        public MyViewHolder(View itemView) {
            super(itemView);
            timeTag = (TextView) itemView.findViewById(R.id.timeTag);
            answer_tv = (TextView) itemView.findViewById(R.id.answer_tv);
            attention_tv = (TextView) itemView.findViewById(R.id.attention_tv);
            title = (TextView) itemView.findViewById(R.id.title);
            userName = (TextView) itemView.findViewById(R.id.userName);
            faceUrl = (AutoLoadCircleImageView) itemView.findViewById(R.id.faceUrl);
            // One handler per holder, so the item comes from the tag at click time, not from a
            // captured variable.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList item = (EXPQuestionList) v.getTag();
                    if (UserQuestionListAdapter.this.listener != null) {
                        UserQuestionListAdapter.this.listener.onClick(item);
                    }
                }
            });
        }
    }
}
