/*
 * Shows curriculum entries in a RecyclerView, with a logo, title, author, play count, vote count
 * and publish-date text in each row. onCreateViewHolder inflates curriculum_list_items, and the
 * holder wires its click handler once. onBindViewHolder fills the row and stores the entry as the
 * item view's tag. That handler reads the tag back on a tap and passes the entry to the listener
 * given to the constructor.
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
 * 课程列表组合
 */
public class CurriculumListAdapter extends ArrayWapperRecycleAdapter<EXPCurriculumEntity> {
    private SlidingDeleteMenu currentMenu;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    public interface OnClickListener {
        void onClick(EXPCurriculumEntity data);
    }
    OnClickListener listener;

    public CurriculumListAdapter(Context context,OnClickListener _listener) {
        super(context);
        listener = _listener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        AutoLoadImageView logoUrl;
        TextView title,auther,hits_tv,vote_tv,date_tv;
        public MyViewHolder(View view) {
            super(view);
            logoUrl = (AutoLoadImageView) view.findViewById(R.id.logoUrl);
            title = (TextView) view.findViewById(R.id.title);
            auther = (TextView) view.findViewById(R.id.auther_tv);
            hits_tv = (TextView) view.findViewById(R.id.hits_tv);
            vote_tv = (TextView) view.findViewById(R.id.vote_tv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
            // Reads the entry set in onBindViewHolder, so a recycled holder reports the entry it
            // is currently showing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPCurriculumEntity data = (EXPCurriculumEntity) v.getTag();
                    if (listener!=null){
                        listener.onClick(data);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
         MyViewHolder holder= (MyViewHolder) hold;
        EXPCurriculumEntity data =this.getItem(position);
        // This tag is the only link from the click handler to the bound entry, so it must be set
        // on every bind.
        holder.itemView.setTag(data);
        holder.logoUrl.load(data.logoUrl);
        // Concatenating with "" converts each value to text, and a null shows as "null". For
        // example, vote 5 becomes "投票 5".
        holder.title.setText(""+data.title);
        holder.auther.setText(String.format("%s  制作","" + data.auther));
        holder.hits_tv.setText(String.format("播放 %s","" + data.hits));
        holder.vote_tv.setText(String.format("投票 %s","" + data.vote));
        // pubTime decides whether pubTimeDesc is shown. Otherwise the date is cleared so a
        // recycled row drops its previous value.
        if (data.pubTime!=null){
            holder.date_tv.setText(data.pubTimeDesc);
        }else{
            holder.date_tv.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View review = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_list_items, parent, false);
        return new MyViewHolder(review);
    }

}
