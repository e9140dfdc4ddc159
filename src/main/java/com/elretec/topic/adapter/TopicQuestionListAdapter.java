/*
 * Shows question rows with the title, a formatted follower count, the topic's name and logo, a
 * follow-topic button and a follow-question label. onBindViewHolder tags the row and five
 * clickable child views with the bound EXPQuestionList. The handlers attached once in the holder
 * read the item back from the tapped view's tag and forward it to a different OnClickListener
 * method for each area. Follow state comes from two places: the attentioned flag on
 * exportTopicBase drives the topic button, and the question's own attentioned flag drives the
 * question label. A missing exportTopicBase is shown as an empty, unfollowed topic.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPQuestionList;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.util.FormateTools;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicQuestionListAdapter extends ArrayWapperRecycleAdapter<EXPQuestionList> {

    public static  int TYPE_FLOOR1=0;
    public static  int TYPE_FLOOR2=1;
    public static  int TYPE_FLOOR3=2;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;
    private SlidingDeleteMenu currentMenu;

    /**
     * One callback per tappable area, each given the row's question: the whole row, the
     * follow-topic button, the follow-question area, the topic area, the write area and the
     * follower count.
     */
    public interface OnClickListener{
        void onClick(EXPQuestionList object);
        void  onAttentionTopic(EXPQuestionList object);

        void onAttentionQuestion(EXPQuestionList object);

        void  toTopicDetail(EXPQuestionList object);

        void toWriteAnswer(EXPQuestionList object);


        void toAttentionUserList(EXPQuestionList object);
    }

    public TopicQuestionListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHolder = (Item3ViewHolder) holder;
        EXPQuestionList item = this.getItem(position);
        // Every view that gets a click handler in Item3ViewHolder must be tagged here. Each
        // handler reads the item from its own view, so an untagged view would pass null, or a
        // stale item from the row the holder showed before.
        itemHolder.itemView.setTag(item);
        itemHolder.attention_topic_tv.setTag(item);
        itemHolder.attention_lay.setTag(item);
        itemHolder.topic_lay.setTag(item);
        itemHolder.write_lay.setTag(item);
        itemHolder.attention_count_tv.setTag(item);
        itemHolder.title.setText(""+item.title);

        // The count goes through FormateTools.getFormateNumber before the follow suffix is
        // appended, unlike the raw counts in the search results list.
        itemHolder.attention_count_tv.setText(String.format("%s 关注", FormateTools.getFormateNumber(item.attention)));

        // With no topic, name and logo are cleared instead of left alone; otherwise a reused
        // holder would still show the previous row's topic.
        if(item.exportTopicBase!=null){
            itemHolder.topicName_tv.setText(""+item.exportTopicBase.name);
            itemHolder.topic_image.load(item.exportTopicBase.logoPath);
        }else{
            itemHolder.topicName_tv.setText("");
            itemHolder.topic_image.load("");
        }
        EXPTopicBase exportTopicBase = item.exportTopicBase;
        // Each branch sets text, selection and colour together, because setting only some would
        // leave the rest from whatever item the holder showed last.
        if(exportTopicBase!=null){
            if(CommonUtil.null2Boolean(exportTopicBase.attentioned)){
                itemHolder.attention_topic_tv.setText("已关注");
                itemHolder.attention_topic_tv.setSelected(true);
                itemHolder.attention_topic_tv.setTextColor(Color.WHITE);
            }
            else
            {
                itemHolder.attention_topic_tv.setSelected(false);
                itemHolder.attention_topic_tv.setText("关注话题");
                itemHolder.attention_topic_tv.setTextColor(this.getContext().getResources().getColor(R.color.main_color));
            }
        }else{
            // A null topic is drawn exactly like an unfollowed one, so a later tap still reaches
            // onAttentionTopic with the question.
            itemHolder.attention_topic_tv.setSelected(false);
            itemHolder.attention_topic_tv.setText("关注话题");
            itemHolder.attention_topic_tv.setTextColor(this.getContext().getResources().getColor(R.color.main_color));
        }
        // For the question's own follow state only the label text changes; selection and colour
        // stay as the layout set them.
        if(CommonUtil.null2Boolean(item.attentioned)){
            itemHolder.attention_tv.setText("已关注");
        }else{
            itemHolder.attention_tv.setText("关注问题");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item3ViewHolder(this.getInflater().inflate(R.layout.topic_question_list_items, parent, false));
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        AutoLoadCircleImageView topic_image;
        TextView attention_tv;
        TextView title,topicName_tv;
        TextView attention_count_tv;
        TextView attention_topic_tv;
        View attention_lay,topic_lay,write_lay;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            topic_image= (AutoLoadCircleImageView) itemView.findViewById(R.id.topic_image);
            title= (TextView) itemView.findViewById(R.id.title);
            topicName_tv= (TextView) itemView.findViewById(R.id.topicName_tv);
            attention_tv= (TextView) itemView.findViewById(R.id.attention_tv);
            attention_count_tv= (TextView) itemView.findViewById(R.id.attention_count_tv);
            attention_lay= itemView.findViewById(R.id.attention_lay);
            attention_topic_tv= (TextView) itemView.findViewById(R.id.attention_topic_tv);
            topic_lay= itemView.findViewById(R.id.topic_lay);
            write_lay= itemView.findViewById(R.id.write_lay);
            // Handlers depend on the tags set in onBindViewHolder and do nothing if the adapter
            // was built with a null listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionList topic= (EXPQuestionList) view.getTag();
                    if(listener!=null)
                        listener.onClick(topic);
                }
            });

            attention_topic_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionList question= (EXPQuestionList) view.getTag();
                    if(listener!=null)
                        listener.onAttentionTopic(question);
                }
            });

            attention_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionList question=(EXPQuestionList) view.getTag();
                    if(listener!=null)
                        listener.onAttentionQuestion(question);
                }
            });

            topic_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionList question=(EXPQuestionList) view.getTag();
                    if(listener!=null)
                        listener.toTopicDetail(question);
                }
            });
            write_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionList question=(EXPQuestionList) view.getTag();
                    if(listener!=null)
                        listener.toWriteAnswer(question);
                }
            });
            attention_count_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionList question=(EXPQuestionList) view.getTag();
                    if(listener!=null)
                        listener.toAttentionUserList(question);
                }
            });
        }
    }
}
