/*
 * Binds question comments into a RecyclerView, each row showing nickname, content, reply count,
 * support count, posting time and a round avatar. onCreateViewHolder inflates a row and builds a
 * MyViewHolder, which wires four click handlers once. onBindViewHolder fills the views and stores
 * the current EXPQuestionCommentList as the tag of every clickable view. Each handler reads that
 * tag back and forwards it to the matching OnClickListener callback. Avatars load through the
 * Universal Image Loader singleton with the options built in the constructor, and fall back to the
 * app icon when no bitmap results.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPQuestionCommentList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.CircleImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;

public class QuestionCommentListAdapter extends ArrayWapperRecycleAdapter<EXPQuestionCommentList> {
    /**
     * Shared by every setPhoto call; besides the placeholder it turns on disk and memory caching
     * and honours EXIF orientation.
     */
    private final DisplayImageOptions options;
    private SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd HH:mm:ss");
    /**
     * Receives clicks on the row, avatar, reply count and support area; when it is null every
     * click is ignored.
     */
    OnClickListener listener;

    public QuestionCommentListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        // Avatar display options with the app icon as placeholder
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder exholder = (MyViewHolder) holder;
        EXPQuestionCommentList item = getItem(position);
        // Tags are reset on each bind because holders are recycled: the handlers are created once
        // in the constructor and find the current comment only through these tags.
        exholder.itemView.setTag(item);
        exholder.support_lay.setTag(item);
        exholder.childcount.setTag(item);
        exholder.photoUrl.setTag(item);
        // The empty-string prefix turns numbers into text and shows a null field as the word null.
        exholder.nickName.setText("" + item.nickName);
        exholder.content.setText("" + item.content);
        // For example, a childCount of 3 is shown as 3回复.
        exholder.childcount.setText("" + item.childCount + "回复");
        exholder.support_tv.setText("" + item.support);
        // The else branch clears the label so a recycled row never keeps the previous comment's
        // time.
        if (item.addTime != null) {
            exholder.time_tv.setText(formateDate.format(item.addTime));
        } else {
            exholder.time_tv.setText("");
        }

        setPhoto(item.faceUrl, exholder.photoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getInflater().inflate(R.layout.tp_questioncomment_list_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView photoUrl;
        TextView content;
        TextView nickName;
        TextView support_tv;
        TextView time_tv;
        TextView childcount;
        View support_lay;

        public MyViewHolder(View convertView) {
            super(convertView);
            photoUrl = (CircleImageView) itemView.findViewById(R.id.photoUrl);
            content = (TextView) itemView.findViewById(R.id.content);
            nickName = (TextView) itemView.findViewById(R.id.nickName);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            support_lay = itemView.findViewById(R.id.support_lay);
            support_tv = (TextView) itemView.findViewById(R.id.support_tv);
            childcount = (TextView) itemView.findViewById(R.id.childcount);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionCommentList item = (EXPQuestionCommentList) v.getTag();
                    if (item != null && listener != null) {
                        listener.onClick(item);
                    }
                }
            });

            // The support area and the reply count have their own handlers, so a click on them
            // reaches onSupport or onToChildCommentList instead of the row's onClick.
            support_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionCommentList item = (EXPQuestionCommentList) v.getTag();
                    if (item != null && listener != null) {
                        listener.onSupport(item);
                    }
                }
            });
            childcount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPQuestionCommentList item = (EXPQuestionCommentList) v.getTag();
                    if (item != null && listener != null) {
                        listener.onToChildCommentList(item);
                    }
                }
            });
            photoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPQuestionCommentList item = (EXPQuestionCommentList) view.getTag();
                    if (item != null && listener != null) {
                        listener.onHeadImageClick(item);
                    }
                }
            });
        }
    }


    /**
     * Starts an asynchronous load of imageUrl into the given view with the shared options. Only
     * completion with a null bitmap is handled here, by setting the app icon again. Other outcomes
     * keep the behaviour of SimpleImageLoadingListener and the options.
     */
    public void setPhoto(final String imageUrl, final CircleImageView photoUrl) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage(imageUrl, photoUrl, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage == null) {
                            photoUrl.setImageResource(R.drawable.app_icon);
                        }
                    }
                });
    }

    public interface OnClickListener {
        void onClick(EXPQuestionCommentList item);

        void onToChildCommentList(EXPQuestionCommentList item);

        void onHeadImageClick(EXPQuestionCommentList item);

        void onSupport(EXPQuestionCommentList item);
    }
}
