/*
 * Shows a list of topics, each row with a logo, a name and a delete icon. addOrUpdate merges
 * topics into the list by id. getSelectedIds returns the ids of every listed topic as one
 * comma-separated string. Row and delete-icon clicks read the item bound to the clicked view and
 * pass it to OnCallBackListener.onClick or ondelete.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicBase;
import com.elretec.video.util.StringUtils;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DropDownSelectTopicListAdapter extends ArrayWapperRecycleAdapter<EXPTopicBase> {

    private  Boolean hideDelete=false;
    private SimpleDateFormat formateDate=new SimpleDateFormat("yyyy/MM/dd ");
    OnCallBackListener listener;
    private SlidingDeleteMenu currentMenu;


    /**
     * The hideDelete flag passed here sets the delete icon's visibility on every bind.
     */
    public DropDownSelectTopicListAdapter( Context context,OnCallBackListener listener,Boolean hideDelete) {
        super(context);
        this.listener=listener;
        this.hideDelete=hideDelete;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Item3ViewHolder holder1 = (Item3ViewHolder) holder;
        final EXPTopicBase item = getItem(position);
        // Both the row and the delete icon carry the item, because each has its own click handler
        // reading its own tag.
        holder1.itemView.setTag(item);
        holder1.del_img.setTag(item);
        holder1.logo.load(item.logoPath);

        holder1.topicName.setText(item.name);
        // GONE rather than INVISIBLE, so the icon takes no space when not shown.
        holder1.del_img.setVisibility(hideDelete?View.VISIBLE:View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Item3ViewHolder(getInflater().inflate(R.layout.topic_drop_down_select_items,parent,false));
    }

    /**
     * Scans every entry and calls onDataChange for each one whose id equals topic.id; only if none
     * match is the topic appended. For example, with ids 1 and 2 listed, a topic with id 2 goes to
     * onDataChange, while id 3 is added. topic.id must be non-null because equals is called on it.
     */
    public void addOrUpdate(EXPTopicBase topic){
        List<EXPTopicBase> lists= getmObjects();
        Boolean flag=false;
        for (EXPTopicBase t:lists){
            if(topic.id.equals(t.id)){
                onDataChange(topic);
                flag=true;
            }
        }
        if(flag == false){
            add(topic);
        }
    }

    /**
     * Joins each topic id as a string with commas, so ids 4 and 7 give "4,7"; a null id is added
     * as "null".
     */
    public  String getSelectedIds(){
        List<String> list=new ArrayList<>();
        for(EXPTopicBase t:getmObjects()){
            list.add(t.id+"");
        }
        return StringUtils.join(list,",");

    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder{
        ImageView del_img;
        AutoLoadImageView logo;
        TextView topicName;

        public Item3ViewHolder(View inflate) {
            super(inflate);
            topicName=(TextView)itemView.findViewById(R.id.topicName);
            logo=(AutoLoadImageView) itemView.findViewById(R.id.logo);
            del_img = (ImageView) itemView.findViewById(R.id.del_img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPTopicBase item=(EXPTopicBase)v.getTag();
                    if(listener!=null){
                        listener.onClick(item);
                    }
                }
            });
            del_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPTopicBase item=(EXPTopicBase)v.getTag();
                    if(listener!=null){
                        listener.ondelete(item);
                    }
                }
            });

        }
    }


    public interface OnCallBackListener{
         void onClick(EXPTopicBase item);
        void ondelete(EXPTopicBase item);

    }




}
