/*
 * Lists live-session users as rows of avatar and true name in a RecyclerView and reports row taps
 * to an OnClickListener. insertToHead filters an incoming batch down to ids not already held and
 * hands those to addAllToHeard; rows that are already held are never replaced. onBindViewHolder
 * tags each row with its user, so the click listener created once per holder can read the current
 * user back.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveUserList;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadCircleImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ElecLiveUserListAdapter extends ArrayWapperRecycleAdapter<ElecLiveUserList> {

    OnClickListener listener;

    private SimpleDateFormat formateDate = new SimpleDateFormat(
            "yyyy/MM/dd ");
    private final DisplayImageOptions options;

    private SlidingDeleteMenu currentMenu;

    public ElecLiveUserListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
        // Avatars show a common loading picture while loading and the app icon when the URL is
        // empty or loading fails; images are cached in memory and on disk.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.zxg.common.R.drawable.common_loading_pic)
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).displayer(new SimpleBitmapDisplayer())
                .build();
    }

    public interface OnClickListener {
        void onClick(ElecLiveUserList apply);
    }


    /**
     * 插入到list的头部
     */
    public void insertToHead(List<ElecLiveUserList> objs) {
        // Each incoming user is compared by id with every held user, and a match only stops the
        // add. Held ids must be non-null because equals is called on them. The batch is not
        // deduplicated against itself: held ids [1, 2] with incoming [2, 3, 3] pass [3, 3] to
        // addAllToHeard, in the order they arrived.
        List<ElecLiveUserList> currentObjs = this.getmObjects();
        List<ElecLiveUserList> addNullArray;
        addNullArray = new ArrayList<ElecLiveUserList>();
        List<Integer> refreshPosition = new ArrayList<Integer>();
        ElecLiveUserList findObj;
        for (Iterator<ElecLiveUserList> iterator = objs.iterator(); iterator
                .hasNext(); ) {
            ElecLiveUserList obj = iterator.next();
            Boolean isAdd = true;
            for (int i = 0; i < currentObjs.size(); i++) {
                findObj = currentObjs.get(i);
                if (findObj.id.equals(obj.id)) {
                    isAdd = false;
                }
            }
            if (isAdd) {
                addNullArray.add(obj);
            }
        }
        for (Integer integer : refreshPosition) {
            this.notifyItemChanged(integer);
        }
        this.addAllToHeard(addNullArray);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
        MyViewHolder holder = (MyViewHolder) arg0;
        ElecLiveUserList data = getItem(arg1);
        holder.itemView.setTag(data);
        // String.format with %s turns a null trueName into the text null instead of throwing.
        holder.title.setText(String.format("%s", data.trueName));
        holder.avatar.load(data.faceUrl, options);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        final View root = LayoutInflater.from(arg0.getContext()).inflate(R.layout.eleclive_elecliveuserlist_items, arg0, false);
        return new MyViewHolder(root);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        AutoLoadCircleImageView avatar;

        public MyViewHolder(View view) {
            super(view);
            avatar = (AutoLoadCircleImageView) view.findViewById(R.id.avatar);
            title = (TextView) view.findViewById(R.id.title);
            // Reads the user from the row's tag at click time; taps are ignored when no listener
            // was given.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElecLiveUserList tag = (ElecLiveUserList) v.getTag();
                    if (listener != null) {
                        listener.onClick(tag);
                    }
                }
            });
        }
    }

}
