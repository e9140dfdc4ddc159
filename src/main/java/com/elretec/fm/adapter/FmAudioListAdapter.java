/*
 * Shows a list of FmAudio records as RecyclerView rows built from the fm_fmaudiolist_item layout.
 * onCreateViewHolder wraps each inflated row in MyViewHolder2, and onBindViewHolder passes the
 * position to setData. setData fills the row with a shortened play count, the year and month added
 * and a clock-style duration, then stores the item as the row's tag. A click reads that tag back
 * and hands the item to the listener given to the constructor.
 */
package com.elretec.fm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.fm.entity.FmAudio;

import core.adapter.ArrayWapperRecycleAdapter;
import core.util.CommonUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FmAudioListAdapter extends ArrayWapperRecycleAdapter<FmAudio> {
    /**
     * May be null; row clicks then do nothing.
     */
    private final OnClickListener listener;
    public FmAudioListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder2) holder).setData(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fm_fmaudiolist_item, parent, false);
        return new MyViewHolder2(view);
    }

    /**
     * Formats seconds as mm:ss under one hour and as hh:mm:ss from one hour up. For example, 125
     * gives 02:05, and 3725 gives minute 62, which is hour 1, minute 2 and second 5, shown as
     * 01:02:05.
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // 100 hours or more is clamped to the largest value the two-digit hour field can
                // show.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
    /**
     * Pads 0 through 9 to two digits; negative values and values of 10 or more come back
     * unchanged.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }



    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        TextView title;
        TextView duration;
        TextView playAmount;
        TextView addTime;

        /**
         * The click handler is attached once per holder and reads the item from the view tag, so a
         * recycled holder reports whatever item setData bound last.
         */
        public MyViewHolder2(final View itemView) {
            super(itemView);
            title =(TextView) itemView.findViewById(R.id.title);
            duration =(TextView) itemView.findViewById(R.id.duration);
            playAmount =(TextView) itemView.findViewById(R.id.playAmount);
            addTime =(TextView) itemView.findViewById(R.id.addTime);
            itemView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    FmAudio fminfo=(FmAudio) view.getTag();
                    if (listener != null) {
                        listener.onClick(fminfo);
                    }
                }
            });
        }
        public void setData(int position){
            FmAudio item=getItem(position);
            itemView.setTag(item);
            title.setText(""+item.audioName);
            playAmount.setText(parseHits(item.playAmount)+"次");
            addTime.setText(formateDate.format(item.addTime));
            // secToTime treats this value as whole seconds.
            int seconds=CommonUtil.null2Int(getItem(position).duration);
            duration.setText(secToTime(seconds));
        }
    }
    DecimalFormat df = new DecimalFormat("#.00");
    /**
     * Shortens a play count with two decimals and a Chinese magnitude unit. Counts below 999 print
     * as they are, 1500 gives 1.50千 and 250000 gives 2.50十万. Counts of 999999999 or more match no
     * band and give an empty string.
     */
    String parseHits(int hits){
        String str="";
        if(hits<999){
            str=""+hits;
        }else if(hits<9999){
            double tmp=hits/1000.0;

            str=df.format(tmp)+"千";
        }else if(hits<99999){
            double tmp=hits/10000.0;
            str=df.format(tmp)+"万";
        }else  if(hits<999999){
            double tmp=hits/100000.0;
            str=df.format(tmp)+"十万";
        }else if(hits<9999999){
            double tmp=hits/1000000.0;
            str=df.format(tmp)+"百万";
        }else if(hits<99999999){
            double tmp=hits/10000000.0;
            str=df.format(tmp)+"千万";
        }else if(hits<999999999){
            double tmp=hits/100000000.0;
            str=df.format(tmp)+"亿";
        }
        return  str;
    }
    /**
     * Static formatter shared by every instance; addTime is shown as year and month only.
     */
    public static SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM");
    public interface OnClickListener {
        void onClick(FmAudio item);
    }
}
