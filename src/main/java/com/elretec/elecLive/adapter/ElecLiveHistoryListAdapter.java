/*
 * Shows past live sessions in a RecyclerView, one ElecLiveList per row with a cover, the creator's
 * avatar and name, a title, an organisation or user name and a participant count. The constructor
 * reads the screen width once, and each holder sizes its cover from it. Binding tags the row with
 * its entity so the click handler can pass the shown session to the OnListener.
 */
package com.elretec.elecLive.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.elecLive.entity.ElecLiveList;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class ElecLiveHistoryListAdapter extends ArrayWapperRecycleAdapter<ElecLiveList> {

    private OnListener listener;

    public interface OnListener {
        void onClick(ElecLiveList entity);

    }

    /**
     * Screen width in pixels, captured once in the constructor and used for every holder's cover
     * height.
     */
    private final int screenindth;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public ElecLiveHistoryListAdapter(Context context,OnListener listener) {
        super(context);
        this.listener = listener;

        screenindth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ElecLiveList entity=getItem(position);
        holder.itemView.setTag(entity);

        MyViewHolder holder_ = (MyViewHolder) holder;
        // Concatenating with "" turns null into the text null and a number into its decimal text.
        holder_.title.setText(""+entity.title);
        holder_.liveCover.load(entity.liveCover);
        holder_.createUserFaceUrl.load(entity.createUserFaceUrl);
        // For example, a joinMember of 12 gives "12人参与".
        holder_.joinMember.setText(String.format("%s人参与",""+entity.joinMember));
        holder_.orgOrUserName.setText(""+entity.orgOrUserName);
        holder_.createUserName.setText(""+entity.createUserName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleclive_eleclivehistory_list_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView createUserName;
        TextView joinMember;
        TextView orgOrUserName;
        AutoLoadImageView createUserFaceUrl;
        AutoLoadImageView liveCover;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            createUserFaceUrl = (AutoLoadImageView) itemView.findViewById(R.id.createUserFaceUrl);
            liveCover = (AutoLoadImageView) itemView.findViewById(R.id.liveCover);
            joinMember = (TextView) itemView.findViewById(R.id.joinMember);
            orgOrUserName = (TextView) itemView.findViewById(R.id.orgOrUserName);
            createUserName = (TextView) itemView.findViewById(R.id.createUserName);
            // Cover height is the screen width divided by 2.4, truncated: 1080 px gives 450 and
            // 720 px gives 300. It is set once per holder, not on each bind.
            liveCover.getLayoutParams().height = (int) (screenindth/2.4);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ElecLiveList dir = (ElecLiveList) v.getTag();
                    // A tap on a row with no tag, or when no listener was given, is ignored.
                    if(dir!=null) {
                        OnListener tmpl = listener;
                        if (tmpl != null) {
                            tmpl.onClick(dir);
                        }
                    }
                }
            });

        }
    }

}
