/*
 * Supplies adapter-view rows for curriculum entries, showing a logo, title, author, play count,
 * vote count and publish-date text. getView inflates a row only when no convertView is given. It
 * keeps the holder in the plain view tag and the current entry under a tag keyed by the layout id.
 * The click handler is created once per holder and reads that keyed tag, so a reused row reports
 * whichever entry it last displayed to the constructor's listener.
 */
package com.elretec.curriculum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.curriculum.entity.EXPCurriculumEntity;
import com.elretec.electricAndorid.R;

import core.adapter.ArrayWapperAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

public class CurriculumGridListAdapter extends ArrayWapperAdapter<EXPCurriculumEntity> {
    private SlidingDeleteMenu currentMenu;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd ");
    public interface OnClickListener {
        void onClick(EXPCurriculumEntity data);
    }
    OnClickListener listener;

    public CurriculumGridListAdapter(Context context,OnClickListener _listener) {
        super(context);
        listener = _listener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.curriculum_list_items, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The entry must go under a key because the plain tag already holds the MyViewHolder. The
        // click handler reads the same key, so both must use the same id.
        convertView.setTag(R.layout.curriculum_list_items, this.getItem(position));
        EXPCurriculumEntity data =this.getItem(position);
        holder.logoUrl.load(data.logoUrl);
        holder.title.setText(""+data.title);
        // Text is built by concatenating with "", so null fields print as "null" and numeric
        // counts become strings. For example, hits 12 shows "播放 12".
        holder.auther.setText(String.format("%s  制作","" + data.auther));
        holder.hits_tv.setText(String.format("播放 %s","" + data.hits));
        holder.vote_tv.setText(String.format("投票 %s","" + data.vote));
        // Only pubTime is tested, but pubTimeDesc is what is shown. When there is no pubTime, the
        // text is cleared so a reused row does not keep an old date.
        if (data.pubTime!=null){
            holder.date_tv.setText(data.pubTimeDesc);
        }else{
            holder.date_tv.setText("");
        }
        return convertView;
    }


    public class MyViewHolder {
        AutoLoadImageView logoUrl;
        TextView title,auther,hits_tv,vote_tv,date_tv;
        View itemView;
        public MyViewHolder(View view) {
            itemView =view;
            logoUrl = (AutoLoadImageView) view.findViewById(R.id.logoUrl);
            title = (TextView) view.findViewById(R.id.title);
            auther = (TextView) view.findViewById(R.id.auther_tv);
            hits_tv = (TextView) view.findViewById(R.id.hits_tv);
            vote_tv = (TextView) view.findViewById(R.id.vote_tv);
            date_tv = (TextView) view.findViewById(R.id.date_tv);
            // Registered once per inflated row. The listener is checked for null at tap time, not
            // at construction.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPCurriculumEntity data = (EXPCurriculumEntity) v.getTag(R.layout.curriculum_list_items);
                    if (listener!=null){
                        listener.onClick(data);
                    }
                }
            });
        }
    }
}
