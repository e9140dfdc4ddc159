/*
 * Binds specialist classes into a RecyclerView as rows of name and size, with the selected class
 * drawn on a white background. onBindViewHolder sets the texts, the background and the row tag.
 * The row click handler set up in Item3ViewHolder reads the tag back and passes the
 * EXPSpecialistClass to OnClickListener.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPSpecialistClass;

import core.adapter.ArrayWapperRecycleAdapter;

import java.text.SimpleDateFormat;

public class SpecialistClassListAdapter extends ArrayWapperRecycleAdapter<EXPSpecialistClass> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    private OnClickListener listener;

    public SpecialistClassListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder exholder = (Item3ViewHolder) holder;
        EXPSpecialistClass item = getItem(position);
        // The tag carries the bound class to the click handler, which is created once and reused
        // as the row is recycled.
        exholder.itemView.setTag(item);
        exholder.name.setText("" + item.name);
        exholder.size_tv.setText("" + item.size);
        // Both branches set a colour so a recycled row does not keep the previous item's
        // highlight. The adapter never changes selected itself, so the caller must update the flag
        // and notify.
        if (item.selected) {
            exholder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            exholder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getInflater().inflate(R.layout.topic_specialistclass_sort_items, parent, false);
        return new Item3ViewHolder(v);
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView size_tv;

        public Item3ViewHolder(View convertView) {
            super(convertView);
            name = ((TextView) convertView.findViewById(R.id.name));
            size_tv = ((TextView) convertView.findViewById(R.id.size_tv));

            // Only reports the click; selection is not changed here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPSpecialistClass item = (EXPSpecialistClass) v.getTag();
                    if (listener != null)
                        listener.onClick(item);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(EXPSpecialistClass item);
    }
}
