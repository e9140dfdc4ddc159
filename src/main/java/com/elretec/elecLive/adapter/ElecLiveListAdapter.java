/*
 * Shows live sessions in a RecyclerView, one ElecLiveList per row. Each row has a cover, the
 * creator's avatar and name, a title, an organisation or user name, a participant count, a lock
 * icon when a password is needed and a status icon. The constructor reads the screen width and
 * builds the avatar image options. Each holder sizes its cover from that width, and each bind
 * fills the row and tags it with its entity. A row tap passes that entity to the OnClickListener
 * given to the constructor.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveList;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;
import core.windget.AutoLoadImageView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;

public class ElecLiveListAdapter extends ArrayWapperRecycleAdapter<ElecLiveList> {

    private OnClickListener listener;

    public interface OnClickListener {
        void onClick(ElecLiveList entity);

    }

    /**
     * Screen width in pixels, read once in the constructor; the cover height is derived from it.
     */
    private final int screenindth;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private final DisplayImageOptions options;

    public ElecLiveListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;

        screenindth = context.getResources().getDisplayMetrics().widthPixels;

        // Applies only to the avatar: a shared loading picture shows while fetching, and the app
        // icon shows for an empty url or a failed load. Images are cached in memory and on disk
        // with EXIF orientation applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.zxg.common.R.drawable.common_loading_pic)
                .showImageForEmptyUri(R.drawable.app_icon)
                .showImageOnFail(R.drawable.app_icon)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ElecLiveList entity = getItem(position);
        holder.itemView.setTag(entity);

        MyViewHolder holder_ = (MyViewHolder) holder;
        holder_.title.setText("" + entity.title);
        // The cover is loaded without these options, unlike the avatar on the next line.
        holder_.liveCover.load(entity.liveCover);
        holder_.createUserFaceUrl.load(entity.createUserFaceUrl,options);
        holder_.joinMember.setText(String.format("%s人参与", "" + entity.joinMember));
        holder_.orgOrUserName.setText("" + entity.orgOrUserName);
        holder_.createUserName.setText("" + entity.createUserName);

        // Both branches set visibility so a recycled row does not keep the previous entity's lock
        // icon.
        if(entity.needPassword)
        {
            holder_.live_password_icon.setVisibility(View.VISIBLE);
        }
        else
        {
            holder_.live_password_icon.setVisibility(View.GONE);
        }

        // Maps the three status strings to the not-started, live and history icons. Any other
        // value leaves the icon as the reused view already had it.
        if(entity.status.equals("未开始"))
        {
            holder_.living_icon.setImageResource(R.drawable.eleclive_index_notstart_icon);
        }
        else if(entity.status.equals("进行中"))
        {
            holder_.living_icon.setImageResource(R.drawable.eleclive_index_living_icon);
        }
        else if(entity.status.equals("直播已结束"))
        {
            holder_.living_icon.setImageResource(R.drawable.eleclive_index_history_icon);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleclive_eleclive_list_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView createUserName;
        TextView joinMember;
        TextView orgOrUserName;
        AutoLoadCircleImageView createUserFaceUrl;
        AutoLoadImageView liveCover;
        ImageView live_password_icon;
        ImageView living_icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            createUserFaceUrl = (AutoLoadCircleImageView) itemView.findViewById(R.id.createUserFaceUrl);
            liveCover = (AutoLoadImageView) itemView.findViewById(R.id.liveCover);
            joinMember = (TextView) itemView.findViewById(R.id.joinMember);
            orgOrUserName = (TextView) itemView.findViewById(R.id.orgOrUserName);
            createUserName = (TextView) itemView.findViewById(R.id.createUserName);
            live_password_icon = (ImageView) itemView.findViewById(R.id.live_password_icon);
            living_icon = (ImageView) itemView.findViewById(R.id.living_icon);
            // Truncated screen width over 2.4, so a 1080 px screen gives 450; this is applied once
            // per holder.
            liveCover.getLayoutParams().height = (int) (screenindth / 2.4);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElecLiveList dir = (ElecLiveList) v.getTag();
                    // A tap is forwarded only when the row carries a tag and a listener exists;
                    // the listener field is read once into a local.
                    if (dir != null) {
                        OnClickListener tmpl = listener;
                        if (tmpl != null) {
                            tmpl.onClick(dir);
                        }
                    }
                }
            });

        }
    }

}
