/*
 * RecyclerView adapter for the files shared in a group, using the talk_imgroup_file_list_item row
 * layout. Each row shows the file name and icon, the owning group's name in color after a fixed
 * prefix, the uploader and upload time, and a collect icon set from entity.collected. Binding tags
 * both the row and the icon with the entity. The click handlers created once per holder read that
 * tag and call onClick for the row or toogleCollect for the icon.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportFileList;
import com.elretec.tools.SpannableStringBuilderTools;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

/**
 * 群文件列表
 */
public class GroupFileListAdapter extends ArrayWapperRecycleAdapter<ExportFileList> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * May be null; taps are then ignored.
     */
    OnClickListener listener;
    private SlidingDeleteMenu currentMenu;


    public GroupFileListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1,  int position) {
        MyViewHolder holder = (MyViewHolder) holder1;
        ExportFileList entity = getItem(position);
        // Each click handler reads the tag of the view that was tapped, so the row and the icon
        // both need the entity.
        holder.itemView.setTag(entity);
        holder.icon_collect.setTag(entity);
        holder.uploadFileName.setText(entity.uploadFileName);
        holder.groupName.setText(entity.uploadFileName);
        holder.icon.load(entity.iconUrl);
        // The 5 passed here is the length of the prefix "来自圈子：", so the colored part starts at the
        // group name.
        holder.groupName.setText(SpannableStringBuilderTools.getString("来自圈子：" + entity.groupName, 5, entity.groupName.length(), R.color.skyblue));
        // Fills the template with the uploader name first and the upload time second, as stored on
        // the entity.
        holder.upload_info.setText(String.format("%s 于%s 上传", entity.fileOwerName, entity.uploadTime));

        // Both states set an image, so a recycled holder never keeps the previous file's icon.
        if ( entity.collected) {     //已经收藏
            holder.icon_collect.setImageResource(R.drawable.icon_collect_red);
        } else {
            holder.icon_collect.setImageResource(R.drawable.talk_file_colect_white_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup  parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_imgroup_file_list_item, parent, false);
        return   new MyViewHolder(convertView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView icon_collect;
        AutoLoadImageView icon;
        TextView groupName;
        TextView uploadFileName;
        TextView upload_info;


        public MyViewHolder(View view) {
            super(view);
            icon = (AutoLoadImageView) view.findViewById(R.id.icon);
            icon_collect = (ImageView) view.findViewById(R.id.icon_collect);
            groupName = (TextView) view.findViewById(R.id.groupName);
            uploadFileName = (TextView) view.findViewById(R.id.uploadFileName);
            upload_info = (TextView) view.findViewById(R.id.upload_info);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportFileList entity = (ExportFileList) v.getTag();
                    if (listener != null) {
                        listener.onClick(entity);
                    }
                }
            });

            // A tap on the icon goes only to toogleCollect, not to the row's onClick.
            icon_collect.setOnClickListener(new View.OnClickListener() {  //收藏或取消收藏
                @Override
                public void onClick(View v) {
                    ExportFileList entity = (ExportFileList) v.getTag();
                    if (listener != null) {
                        listener.toogleCollect(entity);
                    }
                }
            });

        }
    }


    /**
     * The parameter is the entity bound to the tapped row.
     */
    public interface OnClickListener {
        void onClick(ExportFileList entity);

        void toogleCollect(ExportFileList entity);    //收藏或取消收藏
    }

}
