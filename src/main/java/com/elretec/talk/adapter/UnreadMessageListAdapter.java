/*
 * Shows each UnreadMenuItem from the ArrayWapperAdapter base list as a talk_select_name_item row
 * with its name and an optional count. Each row finds its current item through a view tag keyed by
 * the layout id, so one click listener per inflated row is enough.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.UnreadMenuItem;

import core.adapter.ArrayWapperAdapter;

/**
 * 消息页顶部格子：每格显示名称，有未读时带上未读数；点击交给 OnclickListener
 */
public class UnreadMessageListAdapter extends ArrayWapperAdapter<UnreadMenuItem> {
    public interface OnclickListener {
        void click(UnreadMenuItem dataObj);
    }

    private OnclickListener listener;

    public UnreadMessageListAdapter(Context context, OnclickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.talk_select_name_item, parent, false);
            // The listener is attached only when the row is inflated. It reads the item from the
            // tag at click time instead of capturing it here, so a recycled row reports the item
            // getView bound most recently.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.click((UnreadMenuItem) v.getTag(R.layout.talk_select_name_item));
                    }
                }
            });
        }
        UnreadMenuItem item = getItem(position);
        convertView.setTag(R.layout.talk_select_name_item, item);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        // With name "圈" and unreadCount 3 the row shows "圈(3)"; a count of 0 or less shows only
        // the name.
        title.setText(item.unreadCount > 0 ? item.name + "(" + item.unreadCount + ")" : item.name);
        return convertView;
    }
}
