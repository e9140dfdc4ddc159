/*
 * Binds a list of Department entries to RecyclerView items that each show a name, serving as the
 * per-group child adapter inside SkillTagAdapter rows. Tapping an item stores that entry's name
 * and id in shared preferences. Depending on the static SkillCategoryActivity.SKILL_CATEGORY_FROM
 * mode, it then opens ElsNewActivity or SkillLawActivity and finishes the hosting activity.
 */
package com.galmetra.android.defaults.activity.skill.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.els.ui.ElsNewActivity;
import com.galmetra.android.defaults.activity.skill.domain.Department;
import com.galmetra.android.defaults.activity.skill.ui.SkillLawActivity;
import com.galmetra.android.defaults.activity.skill.ui.category.SkillCategoryActivity;
import com.galmetra.android.mc.storage.TbcSharedpreferences;

import java.util.List;

public class SkillTagItemAdapter extends RecyclerView.Adapter<SkillTagItemAdapter.ViewHolder>{
    private List<Department> list;
    private Activity activity;

    public SkillTagItemAdapter(List<Department> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so a group without children simply shows an empty grid.
        return list == null ? 0 : list.size();
    }

    /**
     * Replaces the reference and triggers a full rebind; no per-item change events are sent.
     */
    public void update(List<Department> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The entry is captured as a final local, so the listener acts on the department bound
        // here rather than re-reading a position that may have shifted.
        final Department department = list.get(position);
        holder.textView.setText(department.getName());

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as a group-name tap in SkillTagAdapter; a mode value other than
                // these two makes the tap a no-op.
                if ("自学自测".equals(SkillCategoryActivity.SKILL_CATEGORY_FROM)) {
                    TbcSharedpreferences.save("SKILL_WORK_TYPE", department.getName());
                    TbcSharedpreferences.save("SKILL_WORK_TYPE_ID", department.getId());
                    Intent intent = new Intent(activity, ElsNewActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if("政策法规".equals(SkillCategoryActivity.SKILL_CATEGORY_FROM)) {
                    TbcSharedpreferences.save("SKILL_WORK_TYPE", department.getName());
                    TbcSharedpreferences.save("SKILL_WORK_TYPE_ID", department.getId());
                    Intent intent = new Intent(activity, SkillLawActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
    }

    @Override
    public SkillTagItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so a new item view is created for each holder the
        // RecyclerView requests.
        View view = LayoutInflater.from(activity).inflate(R.layout.skill_tag_item_recycle_item_layout, null);
        return new SkillTagItemAdapter.ViewHolder(view);
    }

    /**
     * Caches the item's TextView once per created view so binding avoids repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.skill_tag_recycle_item_text);
        }
    }
}
