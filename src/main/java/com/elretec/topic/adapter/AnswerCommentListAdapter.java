/*
 * Shows answer comments as RecyclerView rows, each with nickname, text, reply count, support
 * count, avatar and date. onCreateViewHolder inflates the row and builds a MyViewHolder, and
 * onBindViewHolder casts the holder back to that type. Binding also stores the current item as the
 * tag on each clickable view. The click handlers set up once in the holder read that tag and route
 * the item to one of the four OnClickListener callbacks. Avatars load through Universal Image
 * Loader using one options object built in the constructor.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPAnswerCommentList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.CircleImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 评论评论列表
 */
public class AnswerCommentListAdapter extends ArrayWapperRecycleAdapter<EXPAnswerCommentList> {

    /**
     * Gives year/month/day followed by a trailing space; one formatter is shared by every row this
     * adapter binds.
     */
    private SimpleDateFormat formateDate=new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;
    /**
     * Built once and reused for every avatar: app_icon shows while loading, and images are cached
     * in memory and on disk with EXIF orientation applied.
     */
    private final DisplayImageOptions options;


    public AnswerCommentListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener=listener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon).cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder holder1 = (MyViewHolder) holder;
        final EXPAnswerCommentList item = getItem(position);

        // Tags are set again on every bind because holders are recycled; without this, a click
        // would report the item that last used this row.
        holder1.itemView.setTag(item);
        holder1.support_lay.setTag(item);
        holder1.childcount.setTag(item);
        holder1.photoUrl.setTag(item);
        // Concatenating with "" turns a null field into the text "null" instead of throwing inside
        // setText.
        holder1.nickName.setText(""+item.nickName);
        holder1.content.setText(""+item.content);


        // Appends 回复 to the count, so a childCount of 5 shows as "5回复".
        holder1.childcount.setText(item.childCount+"回复");
        holder1.support_tv.setText(""+item.support);

        setPhoto(item.faceUrl,holder1.photoUrl);

        // A null addTime clears the text, so a recycled row never keeps the previous item's date.
        Date addDate=item.addTime;
        if(addDate!=null){
            holder1.time_tv.setText(formateDate.format(addDate));
        }else {
            holder1.time_tv.setText("");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(getInflater().inflate(R.layout.tp_answercomment_list_item, parent, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        CircleImageView photoUrl;//头像
        TextView content;//评论内容
        TextView nickName;//评论人昵称
        TextView time_tv;//评论时间
        View support_lay;
        TextView support_tv;// 点赞次数
        TextView childcount;//回复个数

        public MyViewHolder(View inflate) {
            super(inflate);
            photoUrl = (CircleImageView) itemView.findViewById(R.id.photoUrl);
            content = (TextView) itemView.findViewById(R.id.content);
            nickName = (TextView) itemView.findViewById(R.id.nickName);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            support_lay = itemView.findViewById(R.id.support_lay);
            support_tv = (TextView) itemView.findViewById(R.id.support_tv);
            childcount = (TextView) itemView.findViewById(R.id.childcount);
            // Each handler ignores the click if its view has no item tag yet or no listener was
            // given.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerCommentList item=(EXPAnswerCommentList)v.getTag();
                    if(item!=null&&listener!=null){
                        listener.onClick(item);
                    }
                }
            });
            support_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerCommentList item=(EXPAnswerCommentList)v.getTag();
                    if(item!=null&&listener!=null){
                        listener.onSupport(item);
                    }

                }
            });
            childcount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerCommentList item=(EXPAnswerCommentList)v.getTag();
                    if(item!=null&&listener!=null){
                        listener.onToChildCommentList(item);
                    }

                }
            });
            photoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPAnswerCommentList item=(EXPAnswerCommentList)v.getTag();
                    if(item!=null&&listener!=null){
                        listener.onHeadImageClick(item);
                    }

                }
            });

        }
    }


    /**
     * Callbacks for the four clickable areas: the whole row, the support area, the reply count and
     * the avatar.
     */
    public interface OnClickListener {
        void onClick(EXPAnswerCommentList item);
        void onSupport(EXPAnswerCommentList item);
        void onToChildCommentList(EXPAnswerCommentList item);
        void onHeadImageClick(EXPAnswerCommentList item);
    }
    /**
     * 加载头像
     * */
    public  void setPhoto(String imgeurl,final CircleImageView photoUrl){
        // Loads imgeurl into the avatar view; if loading finishes with a null bitmap, the view
        // falls back to app_icon so it doesn't stay blank.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgeurl,photoUrl, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(bitmap==null){
                    photoUrl.setImageResource(R.drawable.app_icon);
                }
            }
        });
    }

}
