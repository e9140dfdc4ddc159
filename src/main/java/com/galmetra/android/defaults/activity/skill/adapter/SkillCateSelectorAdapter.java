/*
 * RecyclerView adapter for department chips. addAllItem may append a "全部" entry when the last
 * department's info list is non-empty. Each bound view is tagged with its Department, whose
 * position is also written into it, and a single click handler on every item view forwards that
 * tag to the listener. The "全部" entry gets els_category_tag_all_bg and every other entry a shared
 * selector background.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.content.Context;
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

public class SkillCateSelectorAdapter extends RecyclerView.Adapter<SkillCateSelectorAdapter.SelectorViewHolder> implements View.OnClickListener {
    private List<Department> list;
    private Context context;
    private onItemClickListener itemClickListener;

    public SkillCateSelectorAdapter(List<Department> list, Context context) {
        this.list = list;
        this.context = context;
        addAllItem();
    }

    private void addAllItem() {
        // The list must be non-null with at least one element; only the last element's
        // getOpenSlmInfoList decides, and if that is empty no "全部" is added.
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
            // Delivers the Department that onBindViewHolder tagged onto the clicked view.
            itemClickListener.onItemClick((Department) v.getTag());
        }
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(Department data);
    }

    /**
     * addAllItem runs again on the new list, so it too may gain a "全部" item.
     */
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
        // The position is saved as text on the Department itself, e.g. "0" for the first chip, and
        // is rewritten whenever that item is bound again.
        department.setBackupAttribute1(String.valueOf(position));
        holder.itemView.setTag(department);

        // Matched by name, ignoring case, so any entry named "全部" gets the all background.
        if (department.getName().equalsIgnoreCase("全部")) {
            holder.textView.setBackground(ResourcesUtils.getDrawable(R.drawable.els_category_tag_all_bg));
        } else {
            holder.textView.setBackground(ResourcesUtils.getDrawable(R.drawable.els_category_selector_item_text_bg));
        }

    }


    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.skill_category_selector_adapter_item, null);
        SelectorViewHolder selectorViewHolder = new SelectorViewHolder(view);
        view.setOnClickListener(this);
        return selectorViewHolder;
    }

    class SelectorViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.skill_category_select_item_text);

        }
    }
}
