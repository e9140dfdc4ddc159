/*
 * Fills a ListView with followed groups, one row each showing name, description, category,
 * follower count, an official or self-built badge and the logo. getView recycles rows through
 * MyViewHolder, kept as the view's plain tag. The row's current entity is stored under a second,
 * keyed tag, so the click handler set once in the holder always reports the item now shown. The
 * divider is hidden on the last row only.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportImGroupListEntity;

import core.adapter.ArrayWapperAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;

/**
 * 关注群列表
 */
public class AttentionGroupListAdapter extends ArrayWapperAdapter<ExportImGroupListEntity> {
    private SlidingDeleteMenu currentMenu;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * May be null, in which case row taps are ignored.
     */
    OnClickListener listener;

    public AttentionGroupListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;

        // A row is inflated and its holder built only when there is no recycled view; otherwise
        // the holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.talk_attention_group_list_items, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The entity goes under the layout id as key, apart from the holder tag. It is reset on
        // every bind so a recycled row reports its new item when clicked.
        convertView.setTag(R.layout.talk_attention_group_list_items, getItem(position));
        holder.name.setText(getItem(position).name);
        holder.description.setText(getItem(position).description);
        holder.emImGroupClass.setText(getItem(position).emImGroupClass);
        // members is formatted with %s, so its text form is used, e.g. 12 gives "12人关注".
        holder.attention_info.setText(String.format("%s人关注",getItem(position).members));

        // Both branches set the text and the color, so a recycled row never keeps the previous
        // item's badge.
        if(getItem(position).official){
            holder.official.setText("官方");
            holder.official.setBackgroundColor(Color.parseColor("#ffa726"));
        }else{
            holder.official.setText("自建");
            holder.official.setBackgroundColor(Color.parseColor("#738ffe"));
        }

        holder.logo.load(getItem(position).logoUrl);


        // The divider is hidden only on the last row and shown again on others, because a recycled
        // view may have been the last row before.
        if (position == getCount() - 1) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class MyViewHolder {
        AutoLoadImageView logo;
        TextView name;
        View bottom_line;
        TextView description;
        TextView official;
        TextView attention_info;
        TextView emImGroupClass;


        public MyViewHolder(View view) {
            logo = (AutoLoadImageView) view.findViewById(R.id.logo);
            name = (TextView) view.findViewById(R.id.name);
            bottom_line = view.findViewById(R.id.bottom_line);
            description = (TextView) view.findViewById(R.id.description);
            official = (TextView) view.findViewById(R.id.official);
            attention_info = (TextView) view.findViewById(R.id.attention_info);
            emImGroupClass = (TextView) view.findViewById(R.id.emImGroupClass);


            // Set once per holder. The entity is read from the keyed tag at click time, not
            // captured here.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportImGroupListEntity entity = (ExportImGroupListEntity) v.getTag(R.layout.talk_attention_group_list_items);
                    if (listener != null) {
                        listener.onClick(entity);
                    }
                }
            });

        }
    }


    public interface OnClickListener {
        void onClick(ExportImGroupListEntity entity);
    }



}
