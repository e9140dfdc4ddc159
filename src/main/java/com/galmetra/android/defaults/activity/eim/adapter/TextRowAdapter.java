/*
 * Generic RecyclerView adapter in which each row is a single TextView; subclasses supply only the
 * row text and the tap action, and callers swap the whole list through updateData, which redraws
 * every row.
 */
package com.galmetra.android.defaults.activity.eim.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行一个名称的列表：each row a plain TextView showing name(item); a tap goes to click(item).
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.TextViewHolder> {

    /**
     * Starts empty, so getItemCount is zero before any updateData call; the list passed in later
     * is held by reference, not copied.
     */
    private List<T> mList = new ArrayList<>();

    protected abstract String name(T item);

    protected abstract void click(T item);

    public void updateData(List<T> list) {
        // Null becomes a fresh empty list, so onBindViewHolder and getItemCount never see null.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(16);
        return new TextViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        // The item is captured as final for the click listener, and a new listener is set on every
        // bind, so a recycled row reports the item it shows now.
        final T item = mList.get(position);
        holder.nameView.setText(name(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        TextViewHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
