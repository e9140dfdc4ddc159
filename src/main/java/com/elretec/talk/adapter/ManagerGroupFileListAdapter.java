/*
 * Lists uploaded files, each showing a type icon picked from the file extension, its name, the
 * group it came from, and who uploaded it and when. onCreateViewHolder wraps every inflated row in
 * a SlidingDeleteMenu and records in currentMenu which row's menu last reported, toggling the
 * previously recorded one when a different row reports. Binding tags the row content and the
 * delete button with the file entity, and their click handlers pass it to OnClickListener.onClick
 * or onDelete.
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
import com.elretec.util.MediaFile;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

/**
 * 显示资料文件列表
 */
public class ManagerGroupFileListAdapter extends ArrayWapperRecycleAdapter<ExportFileList> {

    /**
     * The sliding menu last recorded by the callback in onCreateViewHolder; shared by all rows of
     * this adapter.
     */
    private SlidingDeleteMenu currentMenu;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;

    public ManagerGroupFileListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        ExportFileList item = getItem(position);
        // Both tags are set on every bind, so the click handlers below always get the file
        // currently shown, even in a recycled holder.
        holder.del_Btn.setTag(item);
        holder.sliding_content.setTag(item);
        holder.uploadFileName.setText(item.uploadFileName);
        holder.groupName.setText(item.uploadFileName);
        // Icon chosen by MediaFile from the file extension.
        holder.icon.load(MediaFile.getIcon(item.ext));
        // Passes the "来自圈子：" text plus group name, with offset 4 and the group name's length, to
        // SpannableStringBuilderTools for the skyblue colouring; item.groupName must be non-null
        // here.
        holder.groupName.setText(SpannableStringBuilderTools.getString("来自圈子："
                + item.groupName, 4, item.groupName.length(), R.color.skyblue));
        // Joins uploader name and upload time, e.g. owner A and time T give "A 于T 上传".
        holder.upload_info.setText(String.format("%s 于%s 上传", item.fileOwerName, item.uploadTime));


        // Listeners are attached only when the layout holds both views; they are re-created on
        // each bind and read the entity from the tag at click time.
        if (holder.del_Btn != null && holder.sliding_content != null) {
            holder.del_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportFileList entity = (ExportFileList) v.getTag();
                    if (listener != null) {
                        listener.onDelete(entity);
                    }
                }
            });
            holder.sliding_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportFileList entity = (ExportFileList) v.getTag();
                    if (listener != null) {
                        listener.onClick(entity);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talk_manager_file_list_item, parent, false);
        // The view returned by attatchView wraps the inflated row and becomes the holder's root,
        // so the lookups in MyViewHolder search inside it.
        SlidingDeleteMenu smoothImageView = SlidingDeleteMenu.attatchView(getContext(), view, new SlidingDeleteMenu.OnslideCallBack() {
            @Override
            public void CallBack(SlidingDeleteMenu currentMenu, Boolean isOpen) {
                // When a callback reports isOpen as false from a different menu than the one
                // recorded, the recorded menu is toggled first, then the reporting menu is
                // recorded as current; calls with isOpen true change nothing.
                if (!isOpen) {
                    if (ManagerGroupFileListAdapter.this.currentMenu != null && !ManagerGroupFileListAdapter.this.currentMenu.equals(currentMenu)) {
                        ManagerGroupFileListAdapter.this.currentMenu.toggle();
                    }
                    ManagerGroupFileListAdapter.this.currentMenu = currentMenu;
                }
            }
        });
        return new MyViewHolder(smoothImageView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView icon;
        TextView groupName, uploadFileName, upload_info;
        ImageView icon_collect;
        View sliding_content, del_Btn;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Lookups search inside the view returned by SlidingDeleteMenu.attatchView in
            // onCreateViewHolder.
            sliding_content = itemView.findViewById(R.id.sliding_content);
            del_Btn = itemView.findViewById(R.id.sliding_del_Btn);
            icon = (AutoLoadImageView) itemView.findViewById(R.id.icon);
            icon_collect = (ImageView) itemView.findViewById(R.id.icon_collect);
            groupName = (TextView) itemView.findViewById(R.id.groupName);
            uploadFileName = (TextView) itemView.findViewById(R.id.uploadFileName);
            upload_info = (TextView) itemView.findViewById(R.id.upload_info);
        }
    }

    /**
     * Callback: onClick for a tap on a row's content, onDelete for its delete button.
     */
    public interface OnClickListener {
        void onClick(ExportFileList entity);

        void onDelete(ExportFileList entity);
    }


}
