/*
 * Feeds a list of Department entries to a ListView, showing each entry's name in a single TextView
 * per row inflated from one item layout. The list may be null, in which case the adapter reports
 * no rows. update swaps in a new list and asks the view to redraw.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import java.util.List;

/**
 *  ELS-悬浮列表ListView的适配器
 */
public class SkillCategoryPopAdapter extends BaseAdapter {
     private List<Department> list;
     private Context context;
     public SkillCategoryPopAdapter(List<Department> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives; getItem
        // and getView still expect a non-null list whenever the count is positive.
        return  list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PopViewHolder holder;
        // Only a fresh row is inflated and has its TextView looked up; recycled rows reuse the
        // holder stored in their tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.els_category_pop_list_item, null);
            holder = new PopViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.els_category_pop_item_text_view);
            convertView.setTag(holder);
        } else {
            holder = (PopViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(position).getName());

        return convertView;
    }

    class PopViewHolder {
        // 标签名字
        TextView textView;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then notifies observers so the
     * ListView re-reads the count and rebinds visible rows.
     */
    public void update(List<Department> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
}
