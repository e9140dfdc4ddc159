/*
 * Shows the answers to a question in an adapter-backed list, with content, author name and avatar,
 * a time tag, and comment and support counts. getView inflates a row only when there is no
 * convertView to reuse, and keeps the MyViewHolder in the row's plain tag. The row's item is
 * stored under a keyed tag, while the user area keeps its item in its own plain tag. The two click
 * handlers read these different tags and call onClick or toUserDetail.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPAnswerList;
import com.elretec.util.FormateTools;

import core.adapter.ArrayWapperAdapter;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

/**
 * 问题回答列表
 */

public class QuestionAnswerListAdapter extends ArrayWapperAdapter<EXPAnswerList> {


    OnClickListener listener;

    public QuestionAnswerListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener=listener;
    }

    private SimpleDateFormat formateDate=new SimpleDateFormat("yyyy/MM/dd ");

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyViewHolder holder;
        // A null convertView means no row can be reused, so the layout is inflated and its views
        // are looked up once. Otherwise the holder saved in the plain tag is taken back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.topic_questio_answer_list_items, viewGroup, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder =(MyViewHolder)convertView.getTag();
        }
        // the row's plain tag keeps the holder, the item goes under the keyed tag
        convertView.setTag(R.layout.topic_questio_answer_list_items,getItem(i));
        // The same item is also stored on user_lay, whose handler reads the plain tag.
        final EXPAnswerList item=getItem(i);
        holder.user_lay.setTag(item);
        holder.timeTag.setText(""+item.timeTag);
        // FormateTools.getFormateNumber turns the raw count into the displayed number, which is
        // followed by " 评论"; the support count below uses the same pattern with " 赞同".
        holder.comment_tv.setText(String.format("%s 评论",FormateTools.getFormateNumber(item.comment)));
        holder.content.setText(""+item.content);
        holder.support_tv.setText(String.format("%s 赞同",FormateTools.getFormateNumber(item.support)));
        // A null faceUrl becomes the string "null" here before it is passed to load.
        holder.faceUrl.load(""+item.faceUrl);
        holder.userName.setText(""+item.userName);

        return convertView;
    }

    public class MyViewHolder{

        View itemView;
        TextView timeTag;//标签
        TextView comment_tv;//评论个数
        TextView support_tv;//赞同个数
        TextView content;//内容
        TextView userName;//用户名
        AutoLoadCircleImageView faceUrl;//头像
        View user_lay;

        public MyViewHolder(View inflate) {
            itemView=inflate;
            timeTag=(TextView)inflate.findViewById(R.id.timeTag);
            comment_tv=(TextView)inflate.findViewById(R.id.comment_tv);
            support_tv=(TextView)inflate.findViewById(R.id.support_tv);
            content=(TextView)inflate.findViewById(R.id.content);
            userName=(TextView)inflate.findViewById(R.id.userName);
            faceUrl=(AutoLoadCircleImageView)inflate.findViewById(R.id.faceUrl);
            user_lay=inflate.findViewById(R.id.user_lay);

            // The row handler has to read the keyed tag, because the plain tag holds the
            // MyViewHolder and casting it to EXPAnswerList would throw ClassCastException.
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerList item=(EXPAnswerList)v.getTag(R.layout.topic_questio_answer_list_items);
                    if(listener!=null){
                        listener.onClick(item);
                    }
                }
            });
            // user_lay has no holder in its plain tag, so its handler can read the item from the
            // plain tag directly.
            user_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerList item=(EXPAnswerList)v.getTag();
                    if(listener!=null){
                        listener.toUserDetail(item);
                    }
                }
            });

        }
    }


    public interface OnClickListener{
        void toUserDetail(EXPAnswerList item);
        void onClick(EXPAnswerList item);

    }

}
