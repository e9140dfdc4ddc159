/*
 * Adapts a list of users found by a search to rows with a circular avatar and a nickname, and
 * toggles each user's checked flag on tap. onBindViewHolder tags the row with the current entity
 * and loads the avatar with image options built once in the constructor. The click handler, wired
 * once per holder, flips the tagged entity's flag and passes the entity to the OnSelectListener.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportUserListEntity;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SearchFirendsUserListAdapter extends ArrayWapperRecycleAdapter<ExportUserListEntity> {


    public SearchFirendsUserListAdapter(Context context, OnSelectListener listener) {
        super(context);
        this.listener=listener;
        // These Universal Image Loader options are shared by all rows. They show a loading
        // placeholder, use the app icon for an empty URI or a failed load, cache in memory and on
        // disk, and apply EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.zxg.common.R.drawable.common_loading_pic)
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    private ArrayList<ExportUserListEntity> header;

    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");


    private DisplayImageOptions  options;
    private OnSelectListener listener;



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.itemView.setTag(getItem(position));
        // The empty-string prefix turns the value into text, so a null nickname would show as the
        // word null.
        holder.title.setText("" + getItem(position).nickName);
        holder.avatar.load(getItem(position).avatar,options);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.talk_searchfriend_list_item, viewGroup, false);

        return new MyViewHolder(view);
    }


    public class  MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            avatar = (AutoLoadCircleImageView) view.findViewById(R.id.avatar);
            title= (TextView) view.findViewById(R.id.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checked is flipped on the entity itself before the listener runs, so the
                    // listener sees the new value. With a null listener, or a row with no tag, the
                    // tap changes nothing.
                    ExportUserListEntity tag = (ExportUserListEntity) v.getTag();
                    if (tag != null && listener!=null) {
                        tag.checked=!tag.checked;
                        if(listener!=null){
                            listener.onItemClick(tag);
                        }
                    }
                }
            });

        }

        TextView title;
        AutoLoadCircleImageView avatar;
    }



    public interface OnSelectListener {
        public void  onItemClick(ExportUserListEntity view);

    }
}
