/*
 * Binds specialist profiles into a RecyclerView, each row showing an avatar, real name, specialty,
 * grade name and attainment text. Item3ViewHolder finds the views and installs one row click
 * handler. onBindViewHolder fills the views and sets the current EXPSpeciaList as the row tag,
 * which the handler passes to OnClickListener.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPSpeciaList;

import core.adapter.ArrayWapperRecycleAdapter;
import core.windget.AutoLoadCircleImageView;

import java.text.SimpleDateFormat;

public class SpeciaListAdapter extends ArrayWapperRecycleAdapter<EXPSpeciaList> {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    /**
     * Receives row clicks; when it is null, rows still bind but clicks do nothing.
     */
    OnClickListener listener;

    public SpeciaListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item3ViewHolder exholder = (Item3ViewHolder) holder;
        EXPSpeciaList item = getItem(position);
        // Holders are recycled, so the tag must be reset on each bind for the click handler to
        // report the right specialist.
        exholder.itemView.setTag(item);
        // Because of the empty-string prefix, a null avatarUrl reaches load as the text null
        // rather than as null.
        exholder.avatar.load("" + item.avatarUrl);
        // The text fields use the same prefix, so a null field is shown as the word null.
        exholder.trueName.setText("" + item.trueName);
        exholder.specialtyName.setText("" + item.specialtyName);
        exholder.specialistGradeName.setText("" + item.specialistGradeName);
        exholder.attainment.setText("" + item.attainment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = getInflater().inflate(R.layout.topic_specialist_item, parent, false);
        return new Item3ViewHolder(v);
    }

    public class Item3ViewHolder extends RecyclerView.ViewHolder {
        AutoLoadCircleImageView avatar;
        TextView trueName;
        TextView specialtyName;
        TextView specialistGradeName;
        TextView attainment;

        public Item3ViewHolder(View convertView) {
            super(convertView);
            avatar = ((AutoLoadCircleImageView) convertView.findViewById(R.id.avatar));
            trueName = ((TextView) convertView.findViewById(R.id.trueName));
            specialtyName = ((TextView) convertView.findViewById(R.id.specialtyName));
            specialistGradeName = ((TextView) convertView.findViewById(R.id.specialistGradeName));
            attainment = ((TextView) convertView.findViewById(R.id.attainment));

            // Created once per holder; the item comes from the tag, never from a captured
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EXPSpeciaList item = (EXPSpeciaList) v.getTag();
                    if (listener != null)
                        listener.onClick(item);
                }
            });
        }
    }

    public interface OnClickListener {
        void onClick(EXPSpeciaList item);
    }
}
