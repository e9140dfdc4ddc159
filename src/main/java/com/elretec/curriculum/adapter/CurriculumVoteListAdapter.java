/*
 * Binds curriculum entries into vote-list rows showing a logo, title, author, play count, vote
 * count and upload date. The holder installs one click handler, which reads the entry stored as
 * the item view's tag during onBindViewHolder and passes it to the constructor's listener. The
 * date is formatted from pubTime with this adapter's own formateDate rather than taken from a
 * prepared description.
 */
package com.elretec.curriculum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperRecycleAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

/**
 * 课程投票
 */
public class CurriculumVoteListAdapter extends ArrayWapperRecycleAdapter<EXPCurriculumEntity> {
    private SlidingDeleteMenu currentMenu;

    /**
     * The pattern gives year, month and day separated by slashes, followed by a trailing space.
     * One instance serves every bind of this adapter.
     */
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");

    public interface OnClickListener {
        void onClick(EXPCurriculumEntity data);
    }

    OnClickListener listener;

    public CurriculumVoteListAdapter(Context context, OnClickListener _listener) {
        super(context);
        listener = _listener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView logoUrl;
        TextView title, auther, hits_tv, vote_tv, date_tv;

        public MyViewHolder(View view) {
            super(view);
            logoUrl = (AutoLoadImageView) view.findViewById(R.id.logoUrl);
            title = (TextView) view.findViewById(R.id.title);
            auther = (TextView) view.findViewById(R.id.auther_tv);
            hits_tv = (TextView) view.findViewById(R.id.hits_tv);
            vote_tv = (TextView) view.findViewById(R.id.vote_tv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the entry set as the tag in onBindViewHolder, so recycled rows report
                    // their current entry.
                    EXPCurriculumEntity data = (EXPCurriculumEntity) v.getTag();
                    if (listener != null) {
                        listener.onClick(data);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        MyViewHolder holder = (MyViewHolder) hold;
        EXPCurriculumEntity data = this.getItem(position);
        // The click handler depends on this tag to know which entry was tapped.
        holder.itemView.setTag(data);
        holder.logoUrl.load(data.logoUrl);
        holder.title.setText("" + data.title);
        // Each value is concatenated with "" into the label, so a null prints as "null". For
        // example, vote 7 shows "投票数 7".
        holder.auther.setText(String.format("%s 制作", "" + data.auther));
        holder.hits_tv.setText(String.format("播放 %s", "" + data.hits));
        holder.vote_tv.setText(String.format("投票数 %s", "" + data.vote));

        // A non-null pubTime is formatted and prefixed with 上传于. A null pubTime clears the text so
        // a recycled row does not show an earlier date.
        if (data.pubTime != null) {
            holder.date_tv.setText(String.format("上传于 %s", "" + formateDate.format(data.pubTime)));
        } else {
            holder.date_tv.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View review = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_vote_list_items, parent, false);
        return new MyViewHolder(review);
    }
}
