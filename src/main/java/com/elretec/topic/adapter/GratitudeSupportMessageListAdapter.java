/*
 * Lists gratitude and support messages, each row wrapped in a SlidingDeleteMenu that slides to
 * reveal a delete button. A shared currentMenu field records the last menu to report through the
 * slide callback, and a different recorded menu is toggled when a new one reports. Each row shows
 * an unread badge, and getUnReadMessage counts unread items across the whole list. The delete
 * button, the content area and the user area pass their bound item to onDeleted, onContentClick
 * and toUserDetail.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPGratitudeSupportMessage;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

/**
 * 感恩赞同消息列表
 */
public class GratitudeSupportMessageListAdapter extends ArrayWapperRecycleAdapter<EXPGratitudeSupportMessage> {

    private SimpleDateFormat formateDate=new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;
    private SlidingDeleteMenu currentMenu;


    public GratitudeSupportMessageListAdapter( Context context,OnClickListener listener) {
        super(context);
        this.listener=listener;

    }

    /**
     * Counts each message for which CommonUtil.null2Boolean(readed) is false, walking the full
     * list rather than only the visible rows.
     */
    public int getUnReadMessage(){
        int i=0;
        for (EXPGratitudeSupportMessage em:getmObjects()){
            if(!CommonUtil.null2Boolean(em.readed)){
                i=i+1;
            }
        }
        return i;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Item3ViewHolder holder1 = (Item3ViewHolder) holder;
        final EXPGratitudeSupportMessage item = getItem(position);

        // Each clickable view gets the item as its tag, because every handler in Item3ViewHolder
        // reads its own view's tag.
        holder1.itemView.setTag(item);
        holder1.user_lay.setTag(item);
        holder1.sliding_del_Btn.setTag(item);
        holder1.sliding_content.setTag(item);
        holder1.title.setText(""+item.title);
        holder1.content.setText(""+item.content);
        holder1.fmUserImage.load(item.fmUserFaceUrl);

        // Both branches are needed: a recycled row must hide a badge left from an unread item, or
        // show one after a read item.
        if(CommonUtil.null2Boolean(item.readed)){
            holder1.biv_message_circle.hiddenBadge();
        }else{
            holder1.biv_message_circle.showCirclePointBadge();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = getInflater().inflate(R.layout.topic_gratitudesupportmessage_list_items, parent, false);
        // The inflated layout is wrapped by the menu, and the menu becomes the holder's itemView,
        // so the holder finds the row's views inside that wrapper.
        SlidingDeleteMenu menu=SlidingDeleteMenu.attatchView(getContext(), inflate, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu item, Boolean isSwitch) {
                // When a menu reports isSwitch false, a different menu recorded earlier is toggled
                // first, and then this menu becomes the recorded one. This state is shared by all
                // rows of the adapter.
                if(!isSwitch){
                    if(currentMenu!=null&&!currentMenu.equals(item)){
                        currentMenu.toggle();
                    }
                    currentMenu=item;
                }
            }
        });
        return new Item3ViewHolder(menu);
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        View sliding_content;
        View sliding_del_Btn;

        AutoLoadCircleImageView fmUserImage;//头像
        TextView title;//标题
        TextView content;//内容
        View user_lay;
        BGABadgeImageView biv_message_circle;

        public Item3ViewHolder(View inflate) {
            super(inflate);

            sliding_content = itemView.findViewById(R.id.sliding_content);
            sliding_del_Btn = itemView.findViewById(R.id.sliding_del_Btn);
            fmUserImage=(AutoLoadCircleImageView)itemView.findViewById(R.id.fmUserImage);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            user_lay = itemView.findViewById(R.id.user_lay);
            biv_message_circle=(BGABadgeImageView)itemView.findViewById(R.id.biv_message_circle);
            // The handlers are attached once per holder; which message they report depends only on
            // the tag set at the latest bind.
            sliding_del_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGratitudeSupportMessage item=(EXPGratitudeSupportMessage)v.getTag();
                    if(listener!=null){
                        listener.onDeleted(item);
                    }
                }
            });
            sliding_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGratitudeSupportMessage item=(EXPGratitudeSupportMessage)v.getTag();
                    if(listener!=null){
                        listener.onContentClick(item);
                    }
                }
            });
            user_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPGratitudeSupportMessage item=(EXPGratitudeSupportMessage)v.getTag();
                    if(listener!=null){
                        listener.toUserDetail(item);
                    }
                }
            });
        }
    }


    /**
     * Of these callbacks, only toUserDetail, onContentClick and onDeleted are called by the
     * handlers in this adapter.
     */
    public interface OnClickListener {
        void toUserDetail(final EXPGratitudeSupportMessage item);

        void makeReaded(EXPGratitudeSupportMessage item);
         void onContentClick(EXPGratitudeSupportMessage item);
        void onDeleted(EXPGratitudeSupportMessage item);
    }




}
