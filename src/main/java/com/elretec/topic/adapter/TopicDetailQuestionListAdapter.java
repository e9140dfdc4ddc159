/*
 * Binds the questions under a topic into a RecyclerView, each row showing title, content, answer
 * and follower counts, the asker's name, an avatar and a follow label. onBindViewHolder tags the
 * row, the user area and the follow area with the current EXPQuestionList. The three handlers
 * created in Item3ViewHolder read those tags to call onClick, toUserDetail or onAttentionQuestion.
 * The adapter only reports the follow click; the label changes once the item's attentioned flag
 * changes and the row is bound again.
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
import core.util.CommonUtil;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicDetailQuestionListAdapter extends ArrayWapperRecycleAdapter<EXPQuestionList> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;

    public TopicDetailQuestionListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder exholder = (Item3ViewHolder) holder;
        EXPQuestionList item = getItem(position);
        exholder.itemView.setTag(item);
        // Each clickable area carries its own tag because a click on it goes to that area's
        // handler alone, not the row's.
        exholder.user_lay.setTag(item);
        exholder.attention_lay.setTag(item);
        exholder.title.setText("" + item.title);
        exholder.content.setText("" + item.content);
        // Counts pass through FormateTools.getFormateNumber and are then followed by the answer or
        // follower label.
        exholder.comment_tv.setText(String.format("%s 回答", FormateTools.getFormateNumber(item.answerCount)));
        exholder.attention_count_tv.setText(String.format("%s 关注", FormateTools.getFormateNumber(item.attention)));
        exholder.trueName_tv.setText("" + item.userName);
        // Unlike the text fields, faceUrl is passed as it is, so a null value reaches load as
        // null.
        exholder.topic_image.load(item.faceUrl);
        // The flag is read through CommonUtil.null2Boolean. One of the two labels is always set,
        // so a recycled row never keeps the old text.
        if (CommonUtil.null2Boolean(item.attentioned)) {
            exholder.attention_tv.setText("已关注");
        } else {
            exholder.attention_tv.setText("关注问题");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getInflater().inflate(R.layout.topic_detail_question_list_items, parent, false);
        return new Item3ViewHolder(v);
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        AutoLoadCircleImageView topic_image;
        TextView title;
        TextView content;
        TextView trueName_tv;
        TextView comment_tv;
        TextView attention_count_tv;
        TextView attention_tv;
        View user_lay;
        View attention_lay;

        public Item3ViewHolder(View convertView) {
            super(convertView);
            topic_image = ((AutoLoadCircleImageView) convertView.findViewById(R.id.topic_image));
            title = ((TextView) convertView.findViewById(R.id.title));
            content = ((TextView) convertView.findViewById(R.id.content));
            trueName_tv = ((TextView) convertView.findViewById(R.id.trueName_tv));
            attention_tv = ((TextView) convertView.findViewById(R.id.attention_tv));
            attention_count_tv = ((TextView) convertView.findViewById(R.id.attention_count_tv));
            comment_tv = ((TextView) convertView.findViewById(R.id.comment_tv));
            attention_lay = convertView.findViewById(R.id.attention_lay);
            user_lay = convertView.findViewById(R.id.user_lay);
            // Handlers are attached once per holder, and each takes its item from the tag of the
            // view clicked.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList item = (EXPQuestionList) v.getTag();
                    if (listener != null)
                        listener.onClick(item);
                }
            });

            attention_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList item = (EXPQuestionList) v.getTag();
                    if (listener != null)
                        listener.onAttentionQuestion(item);
                }
            });

            user_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList item = (EXPQuestionList) v.getTag();
                    if (listener != null)
                        listener.toUserDetail(item);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(EXPQuestionList item);

        void onAttentionQuestion(EXPQuestionList item);

        void toUserDetail(EXPQuestionList item);
    }
}
