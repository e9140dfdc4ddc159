/*
 * Renders a ListView of Department groups, where each row shows the group name above a
 * three-column grid of the group's child entries from getOpenSlmInfoList, bound by
 * SkillTagItemAdapter. Tapping a group name saves its name and id to shared preferences under
 * SKILL_WORK_TYPE and SKILL_WORK_TYPE_ID. It then opens ElsNewActivity or SkillLawActivity, chosen
 * by the static SkillCategoryActivity.SKILL_CATEGORY_FROM value, and finishes the current
 * activity. The child adapter applies the same rule to the entries inside the grid.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.ui.ElsNewActivity;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.ui.SkillLawActivity;
import com.galmetra.android.defaults.activity.skill.ui.category.SkillCategoryActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

public class SkillTagAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Department> list;
    private Activity activity;

    public SkillTagAdapter(List<Department> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        // The inflater is built once from the activity and reused for every row.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list reference, so callers see the adapter's own data, and any change they
     * make to it is shared.
     */
    public List<Department> getList() {
        return list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.skill_new_tag_list_item_layout, null);
            holder = new ViewHolder();
            holder.tagText = (TextView) convertView.findViewById(R.id.skill_new_tag_list_item_text_view);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.skill_new_tag_list_item_recycle_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tagText.setText(list.get(position).getName());

        // The null check lets a row layout omit the grid. When the grid is present, a new layout
        // manager and child adapter are set on every bind, because a recycled row may still show
        // the previous group's children.
        if(holder.recyclerView != null) {
            holder.recyclerView.setFocusable(false);
            holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            SkillTagItemAdapter adapter = new SkillTagItemAdapter(list.get(position).getOpenSlmInfoList(), activity);
            holder.recyclerView.setAdapter(adapter);
        }

        // A new listener is set on each bind, so it captures the current position rather than the
        // one a recycled row was first built for.
        holder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode string is read at click time, not bind time; any value other than the
                // two checked leaves the tap with no effect.
                if ("自学自测".equals(SkillCategoryActivity.SKILL_CATEGORY_FROM)) {
                    TbcSharedpreferences.save("SKILL_WORK_TYPE", list.get(position).getName());
                    TbcSharedpreferences.save("SKILL_WORK_TYPE_ID", list.get(position).getId());
                    Intent intent = new Intent(activity, ElsNewActivity.class);
                    activity.startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back from the
                    // opened screen does not return here.
                    activity.finish();
                } else if("政策法规".equals(SkillCategoryActivity.SKILL_CATEGORY_FROM)) {
                    TbcSharedpreferences.save("SKILL_WORK_TYPE", list.get(position).getName());
                    TbcSharedpreferences.save("SKILL_WORK_TYPE_ID", list.get(position).getId());
                    Intent intent = new Intent(activity, SkillLawActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        // 标签名字
        TextView tagText;
        // 三个item
        RecyclerView recyclerView;
    }

    /**
     * Replaces the list reference and notifies, so getCount and getView re-read the new data;
     * nested grids get fresh child adapters as rows rebind.
     */
    public void update(List<Department> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
}
