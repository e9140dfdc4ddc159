/*
 * Lists questions, showing each row's title and a line with its follower and answer counts.
 * Tapping a row passes the question bound to it to OnCallBackListener.onClick.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPQuestionList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;

import java.text.SimpleDateFormat;

public class DropDownSelectQuestionListAdapter extends ArrayWapperRecycleAdapter<EXPQuestionList> {

    private SimpleDateFormat formateDate=new SimpleDateFormat("yyyy/MM/dd ");
    OnCallBackListener listener;
    private SlidingDeleteMenu currentMenu;


    public DropDownSelectQuestionListAdapter( Context context,OnCallBackListener listener) {
        super(context);
        this.listener=listener;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Item3ViewHolder holder1 = (Item3ViewHolder) holder;
        final EXPQuestionList item = getItem(position);
        // The click handler in Item3ViewHolder reads the item back from this tag, so the tag must
        // be refreshed on each bind of a recycled row.
        holder1.itemView.setTag(item);
        holder1.title.setText(""+item.title);
        // With attention 12 and answerCount 3 this shows "12人关注，3个回答"; a null count shows as
        // "null".
        holder1.profile.setText(String.format("%s人关注，%s个回答","" +item.attention,"" +item.answerCount));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item3ViewHolder(getInflater().inflate(R.layout.topic_drop_down_selectquestion_items,parent,false));
    }




    public class Item3ViewHolder extends RecyclerView.ViewHolder {

        TextView title;//标题
        TextView  profile;//简介

        public Item3ViewHolder(View inflate) {
            super(inflate);
            title=(TextView)itemView.findViewById(R.id.title);
            profile=(TextView) itemView.findViewById(R.id.profile);

            // Only the listener is checked for null here; the item comes straight from the row tag
            // set during binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionList item=(EXPQuestionList)v.getTag();
                    if(listener!=null){
                        listener.onClick(item);
                    }
                }
            });

        }
    }


    public interface OnCallBackListener{
         void onClick(EXPQuestionList item);
    }




}
