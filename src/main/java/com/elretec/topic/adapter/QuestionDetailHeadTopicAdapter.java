/*
 * Binds topic names into a RecyclerView as clickable rows. onBindViewHolder sets each title and
 * stores the row's EXPTopicBase as the row view's tag. The click handler created once in
 * MyViewHolder reads that tag and passes it to OnitemClick.
 */
package com.elretec.topic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.entity.EXPTopicBase;

import core.adapter.ArrayWapperRecycleAdapter;

public class QuestionDetailHeadTopicAdapter extends ArrayWapperRecycleAdapter<EXPTopicBase> {
    private OnitemClick listener;


    public QuestionDetailHeadTopicAdapter(Context context, OnitemClick listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder exholder = (MyViewHolder) holder;
        EXPTopicBase item = getItem(position);
        exholder.title.setText(item.name);
        // The tag is how the shared click handler learns which topic a recycled row currently
        // shows.
        exholder.itemView.setTag(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.topic_question_detail_head_topic_item, parent, false);
        return new MyViewHolder(v);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the inherited itemView; the constructor assigns it the same view passed to
         * super, so both names refer to one row.
         */
        View itemView;
        TextView title;

        public MyViewHolder(View convertView) {
            super(convertView);
            this.itemView = convertView;
            title = ((TextView) itemView.findViewById(R.id.title));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the listener is checked for null; the item goes on exactly as read from
                    // the tag.
                    EXPTopicBase item = (EXPTopicBase) v.getTag();
                    if (listener != null)
                        listener.onclick(item);
                }
            });
        }
    }

    public interface OnitemClick {
        void onclick(EXPTopicBase item);
    }
}
