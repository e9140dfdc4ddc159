/*
 * Binds a list of exported user entries to rows that show each user's true name and circular
 * avatar, with no click handling of its own. onBindViewHolder tags each row with its entry, so the
 * entry can be read back from the item view.
 */
package com.elretec.elecLive.adapter;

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

public class UserListAdapter extends ArrayWapperRecycleAdapter<ExportUserListEntity> {

    private SimpleDateFormat formateDate = new SimpleDateFormat(
            "yyyy/MM/dd ");

    /**
     * Built once per adapter when the field is initialized: a common loading picture while
     * loading, the app icon for an empty URL or a failed load, and caching in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(com.zxg.common.R.drawable.common_loading_pic)
            .showImageForEmptyUri(R.drawable.app_icon)
            .showImageOnFail(R.drawable.app_icon)
            .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
            .build();


    public UserListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
        MyViewHolder holder = (MyViewHolder) arg0;
        ExportUserListEntity item = getItem(arg1);
        holder.itemView.setTag(item);
        holder.trueName.setText(item.trueName);
        holder.avatar.load(getItem(arg1).avatar, options);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        final View root = LayoutInflater.from(arg0.getContext()).inflate(R.layout.user_list_item, arg0, false);
        return new MyViewHolder(root);
    }

    /**
     * Static, so holders keep no reference to the adapter; a holder only caches the two child
     * views found in the inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView trueName;
        AutoLoadCircleImageView avatar;

        public MyViewHolder(View view) {
            super(view);
            trueName = (TextView) view.findViewById(R.id.trueName);
            avatar = (AutoLoadCircleImageView) view.findViewById(R.id.avatar);
        }
    }

}
