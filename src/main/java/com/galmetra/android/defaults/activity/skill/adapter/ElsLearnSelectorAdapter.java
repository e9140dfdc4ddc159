/*
 * RecyclerView adapter for department chips that share one click handler: every item view is
 * tagged with its Department when bound, and onClick passes that tag to the registered listener.
 * The constructor and update both run addAllItem, which can append a "全部" item. Binding also
 * records each item's position in the Department and styles "全部" apart from the rest.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.skill.domain.Department;

import java.util.List;

/**
 * Chip list of departments that may end with a synthetic "全部" item appended by addAllItem.
 */
public class ElsLearnSelectorAdapter extends RecyclerView.Adapter<ElsLearnSelectorAdapter.SelectorViewHolder> implements View.OnClickListener {
    private List<Department> list;
    private Context context;
    private onItemClickListener itemClickListener;

    public ElsLearnSelectorAdapter(List<Department> list, Context context) {
        this.list = list;
        this.context = context;
        addAllItem();
    }

    private void addAllItem() {
        // Only the last element is checked, and the list must be non-null and non-empty because
        // get(size - 1) runs first. Example: if the last department has two info entries, a bare
        // "全部" item is appended to the caller's own list object.
        if (!ListUtil.isEmptyList(list.get(list.size() - 1).getOpenSlmInfoList())) {
            Department allItem = new Department();
            allItem.setName("全部");
            this.list.add(allItem);
        }
    }

    @Override
    public int getItemCount() {

        if (list == null) {
            return 0;
        }
        return list.size();
    }





    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is set in onBindViewHolder, so a click delivers the Department last bound to
            // that view.
            itemClickListener.onItemClick((Department) v.getTag());
        }
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(Department data);
    }

    public void update(List<Department> list) {
        this.list = list;
// 补一个全部
        addAllItem();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SelectorViewHolder holder, int position) {
        Department department = list.get(position);
        holder.textView.setText(department.getName());
         // Each bind overwrites backupAttribute1 with the position as text, e.g. "3" for the
         // fourth item.
         department.setBackupAttribute1(String.valueOf(position));
        holder.itemView.setTag(department);

        // Matched by name, ignoring case, so a real department named "全部" gets the same
        // white-on-bg3 style.
        if (department.getName().equalsIgnoreCase("全部")) {
            holder.textView.setBackground(ResourcesUtils.getDrawable(R.drawable.els_category_selector_item_text_bg3));
            holder.textView.setTextColor(ResourcesUtils.getColor(R.color.white));
        } else {
            holder.textView.setTextColor(Color.parseColor("#3c3c3c"));
            holder.textView.setBackground(ResourcesUtils.getDrawable(R.drawable.els_category_selector_item_text_bg2));
        }
        // noUseText is hidden only on the last item: with five items it is visible at positions 0
        // to 3 and gone at 4.
        if (position == list.size() - 1) {
            holder.noUseText.setVisibility(View.GONE);
        } else {
            holder.noUseText.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the one click listener for every item view; which item was clicked
        // comes from the view's tag.
        View view = LayoutInflater.from(context).inflate(R.layout.skill_learn_category_selector_adapter_item, null);
        SelectorViewHolder selectorViewHolder = new SelectorViewHolder(view);
        view.setOnClickListener(this);
        return selectorViewHolder;
    }

    class SelectorViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView noUseText;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.skill_learn_category_select_item_text);
            noUseText = (TextView) itemView.findViewById(R.id.skill_learn_category_select_item_nouse_text);
        }
    }
}
