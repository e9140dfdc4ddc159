/*
 * Shows notice messages in rows that slide open to reveal a delete button, each with a title,
 * content, a sender face image and an unread dot. onCreateViewHolder wraps every inflated row in a
 * SlidingDeleteMenu, and the holder looks up its child views through that wrapper.
 * onBindViewHolder tags each tappable child with the bound message, so the handlers made once per
 * holder report the right message after reuse. The currentMenu field is shared by all rows, which
 * lets the slide callback reach the menu tracked from an earlier row. getUnReadMessage counts over
 * the adapter's whole backing list, not only the visible rows.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicNoticeMessage;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class TopicNoticeMessageListAdapter extends ArrayWapperRecycleAdapter<EXPTopicNoticeMessage> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;

    private SlidingDeleteMenu currentMenu;

    /**
     * Callbacks given the row's message: onDeleted for the delete button, toUserDetail for the
     * sender area and onContentClick for the content text.
     */
    public interface OnClickListener{
        void onDeleted(EXPTopicNoticeMessage object);
        void toUserDetail(EXPTopicNoticeMessage object);
        void makeReaded(EXPTopicNoticeMessage object);

        void onContentClick(EXPTopicNoticeMessage object);
    }

    public TopicNoticeMessageListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Counts messages whose readed flag, passed through CommonUtil.null2Boolean, comes out false.
     * For readed values true, false, false the result is 2, and an empty list gives 0.
     */
    public int getUnReadMessage() {
        int c=0;
        for (EXPTopicNoticeMessage message:this.getmObjects()
             ) {
            if(!CommonUtil.null2Boolean(message.readed)){
                c++;
            }
        }
        return c;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder itemHolder = (Item3ViewHolder) holder;
        EXPTopicNoticeMessage item = this.getItem(position);
        itemHolder.itemView.setTag(item);
        // Each clickable child gets its own tag because its handler reads the message from the
        // clicked view, not from the row. An untagged child would hand null to the listener.
        itemHolder.user_lay.setTag(item);
        itemHolder.content.setTag(item);
        itemHolder.sliding_del_Btn.setTag(item);
        itemHolder.sliding_content.setTag(item);
        itemHolder.title.setText(""+item.title);
        itemHolder.content.setText(""+item.content);
        itemHolder.fmUserImage.load(item.fmUserFaceUrl);
        // Both branches are needed because holders are reused: a row that was unread before would
        // otherwise keep its dot after being rebound to a read message.
        if(CommonUtil.null2Boolean(item.readed)){
            itemHolder.biv_message_circle.hiddenBadge();
        }else{
            itemHolder.biv_message_circle.showCirclePointBadge();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=this.getInflater().inflate(R.layout.topic_noticemessage_list_items, parent, false);
        // The holder is built from the returned wrapper rather than the inflated view, so the ids
        // in Item3ViewHolder are looked up inside the sliding layout.
        SlidingDeleteMenu slidingLayout= SlidingDeleteMenu.attatchView(this.getContext(),view, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu menu, Boolean isOpen) {
                // Only a call with isOpen false acts. If a different menu is tracked, that menu is
                // toggled, and then this menu becomes the tracked one. A repeat call from the same
                // menu skips the toggle, so a row never toggles itself.
                if(!isOpen){
                    //当前如果有menu 开着，先关闭
                    if(currentMenu!=null&&!currentMenu.equals(menu)){
                        currentMenu.toggle();
                    }
                    currentMenu=menu;
                }
            }
        });
        return new Item3ViewHolder(slidingLayout);
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        View user_lay;
        View sliding_del_Btn;
        View sliding_content;
        BGABadgeImageView biv_message_circle;
        AutoLoadCircleImageView fmUserImage;
        TextView title;
        TextView content;

        public Item3ViewHolder(View itemView) {
            super(itemView);
            sliding_content= itemView.findViewById(R.id.sliding_content);
            sliding_del_Btn= itemView.findViewById(R.id.sliding_del_Btn);
            fmUserImage= (AutoLoadCircleImageView) itemView.findViewById(R.id.fmUserImage);
            title= (TextView) itemView.findViewById(R.id.title);
            content= (TextView) itemView.findViewById(R.id.content);
            user_lay= itemView.findViewById(R.id.user_lay);
            biv_message_circle=(BGABadgeImageView)itemView. findViewById(R.id.biv_message_circle);
            // Handlers are attached once per holder and do nothing when the adapter was built with
            // a null listener.
            sliding_del_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPTopicNoticeMessage topic= (EXPTopicNoticeMessage) view.getTag();
                    if(listener!=null)
                        listener.onDeleted(topic);
                }
            });

            sliding_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            user_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPTopicNoticeMessage topic= (EXPTopicNoticeMessage) view.getTag();
                    if(listener!=null)
                        listener.toUserDetail(topic);
                }
            });

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPTopicNoticeMessage topic= (EXPTopicNoticeMessage) view.getTag();
                    if(listener!=null)
                        listener.onContentClick(topic);
                }
            });
        }
    }
}
