/*
 * Shows recommended ExpFmSpecial entries as RecyclerView rows built from the
 * fm_recommend_speciallist_item layout, each with a name, a description, a logo loaded from its
 * URL and shortened play and episode counts. onBindViewHolder passes the position to setData,
 * which fills the row and tags it with its item. A row click reads the tag back and passes the
 * item to the listener, if one was given.
 */
package com.elretec.fm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.fm.entity.ExpFmSpecial;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FmRecommendSpecialListAdapter extends ArrayWapperRecycleAdapter<ExpFmSpecial> {
    private final OnClickListener listener;
    /**
     * setHeader swaps in the caller's list itself, without copying it.
     */
    private List<ExpFmSpecial> header=new ArrayList<>();
    public FmRecommendSpecialListAdapter(Context context, OnClickListener listener) {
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
                .inflate(R.layout.fm_recommend_speciallist_item, parent, false);
        return new MyViewHolder2(view);
    }



    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        AutoLoadImageView avatar;
        TextView title;
        TextView description;

        TextView playAmount;
        TextView audioCount;
        /**
         * The click handler is set once per holder and relies on the tag that setData sets, so it
         * follows recycling.
         */
        public MyViewHolder2(final View itemView) {
            super(itemView);
            avatar =(AutoLoadImageView) itemView.findViewById(R.id.avatar);
            title =(TextView) itemView.findViewById(R.id.title);
            description =(TextView) itemView.findViewById(R.id.description);
            audioCount =(TextView) itemView.findViewById(R.id.audioCount);
            playAmount =(TextView) itemView.findViewById(R.id.playAmount);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    ExpFmSpecial fminfo=(ExpFmSpecial) view.getTag();
                    if (listener != null) {
                        listener.onClick(fminfo);
                    }
                }
            });
        }
        /**
         * Both counts go through parseHits, so 1500 episodes reads 1.50千 集. logoUrl is turned into
         * text before the image view is asked to load it.
         */
        public void setData(int position){
            ExpFmSpecial item=getItem(position);
            itemView.setTag(item);
            title.setText(""+getItem(position).specialName);
            playAmount.setText(parseHits(getItem(position).playAmount)+"次");
            audioCount.setText(parseHits(getItem(position).audioCount)+" 集");
            description.setText(""+getItem(position).description);
            avatar.load(""+getItem(position).logoUrl);
        }
    }
    DecimalFormat df = new DecimalFormat("#.00");


    /**
     * Counts below 999 print unchanged. Each higher band divides by the matching power of ten and
     * adds its unit, so 45000 becomes 4.50万. Counts of 999999999 and above return an empty string.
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
     * Static month-day formatter shared by every instance of this adapter.
     */
    public static SimpleDateFormat formateDate = new SimpleDateFormat("MM-dd");

    public void setHeader(List<ExpFmSpecial> header) {
        this.header = header;
    }

    public interface OnClickListener {
        void onClick(ExpFmSpecial item);
    }
}
