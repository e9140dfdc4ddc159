/*
 * A RecyclerView adapter that inflates the given layout per row, shows each item's name in the
 * row's title view and reports row clicks with that item. The item reaches the click through the
 * row's tag, which is set on every bind.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ImGroupClass;

import core.adapter.ArrayWapperRecycleAdapter;

/**
 * 一行一个分类名称的列表（专业、职种）：layout 中的 title 显示名称，点击交给 OnNameClick
 */
public abstract class NameListAdapter<T extends ImGroupClass> extends ArrayWapperRecycleAdapter<T> {
    /**
     * May be null, in which case clicks are ignored.
     */
    private final OnNameClick<T> listener;
    /**
     * Inflated for every row, so it must contain a TextView with id title.
     */
    private final int layout;

    protected NameListAdapter(Context context, int layout, OnNameClick<T> listener) {
        super(context);
        this.layout = layout;
        this.listener = listener;
    }

    public interface OnNameClick<T> {
        void onclick(T data);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            // The listener is attached once per holder and reads the tag at click time, so a
            // recycled row reports the item bound to it now, not the first one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T data = (T) v.getTag();
                    if (listener != null) {
                        listener.onclick(data);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        MyViewHolder h = (MyViewHolder) hold;
        T data = getItem(position);
        h.title.setText(data.name);
        // Updated on each bind; the click handler depends on this tag.
        h.itemView.setTag(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        return new MyViewHolder(view);
    }
}
