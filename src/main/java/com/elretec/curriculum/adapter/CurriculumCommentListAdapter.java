/*
 * Binds comments into RecyclerView rows that show an avatar, nickname, text and reply count, with
 * an embedded child view for replies. The bound comment is stored as the tag on both the reply
 * area and the avatar. The click handlers are created once per holder and read that tag back, so a
 * recycled row always reports the comment it currently shows. Avatars load through the shared
 * ImageLoader with the options built in each constructor: the app icon while loading, memory and
 * disk caching, and EXIF orientation honoured. onDataChange refreshes a single row when a comment
 * already in the list changes.
 */
package com.elretec.curriculum.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumComment;
import com.elretec.curriculum.view.CurriculumCommentChildView;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.CircleImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 评论列表
 */
public class CurriculumCommentListAdapter extends ArrayWapperRecycleAdapter<EXPCurriculumComment> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnCommentListener listener;
    /**
     * Image options shared by every row. Both constructors build identical settings, so either one
     * leaves the adapter ready for setPhoto.
     */
    private DisplayImageOptions options;

    /**
     * Host callbacks: onComment fires for taps on the reply area, and onHeadImageClick fires for
     * taps on the avatar.
     */
    public interface OnCommentListener {
        void onComment(EXPCurriculumComment data);

        void onHeadImageClick(EXPCurriculumComment data);
    }

    public CurriculumCommentListAdapter(Context context, OnCommentListener listener) {
        super(context);
        this.listener = listener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    public CurriculumCommentListAdapter(Activity activity, List<EXPCurriculumComment> objects, OnCommentListener listener) {
        super(activity, objects);
        this.listener = listener;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_icon).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView photoUrl;
        TextView content, nickName, comment;
        CurriculumCommentChildView childView;
        View comment_lay;

        public MyViewHolder(View view) {
            super(view);
            photoUrl = (CircleImageView) view.findViewById(R.id.photoUrl);
            content = (TextView) view.findViewById(R.id.content);
            nickName = (TextView) view.findViewById(R.id.nickName);
            childView = (CurriculumCommentChildView) view.findViewById(R.id.childView);
            comment_lay = view.findViewById(R.id.comment_lay);
            comment = (TextView) view.findViewById(R.id.comment);
            // Reads the comment set as the tag in onBindViewHolder. A tap on a row whose tag is
            // still null is ignored, as is any tap when no listener was given.
            comment_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPCurriculumComment data = (EXPCurriculumComment) v.getTag();
                    if (data != null && listener != null) {
                        listener.onComment(data);
                    }
                }
            });
            photoUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPCurriculumComment data = (EXPCurriculumComment) v.getTag();
                    if (data != null && listener != null) {
                        listener.onHeadImageClick(data);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        MyViewHolder holder = (MyViewHolder) hold;
        EXPCurriculumComment data = this.getItem(position);
        holder.comment_lay.setTag(data);
        holder.photoUrl.setTag(data);
        // Concatenating with "" turns each value into text. For the int childCount, this stops
        // setText from treating the number as a resource id. A null nickname or content shows as
        // "null".
        holder.nickName.setText("" + data.nickName);
        holder.content.setText("" + data.content);
        holder.comment.setText("" + data.childCount);
        // A count of zero or less hides the reply view. For example, childCount 3 shows "3" in the
        // counter, then fills the child view from this comment and makes it visible. Both branches
        // set visibility because holders are recycled between comments.
        if (data.childCount <= 0) {
            holder.childView.setVisibility(View.GONE);
        } else {
            holder.childView.setDefaultData(data);
            holder.childView.setVisibility(View.VISIBLE);
        }
        setPhoto(data.photoUrl, holder.photoUrl);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View review = LayoutInflater.from(getContext()).inflate(R.layout.curriculumcomment_list_item, parent, false);
        return new MyViewHolder(review);
    }

    /**
     * Loads imageUri into the given avatar. If loading completes without a bitmap, the view is set
     * to the app icon instead.
     */
    public void setPhoto(String imageUri, final CircleImageView photoUrl) {
        ImageLoader.getInstance().displayImage(imageUri, photoUrl, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    photoUrl.setImageResource(R.drawable.app_icon);
                }
            }
        });
    }

    @Override
    public void onDataChange(EXPCurriculumComment data) {
        // indexOf matches by equals. A comment not in the list gives -1, and then no row is
        // refreshed.
        int index = this.getmObjects().indexOf(data);
        if (index >= 0) {// 避免index 越界
            notifyItemChanged(index);
        }
    }
}
