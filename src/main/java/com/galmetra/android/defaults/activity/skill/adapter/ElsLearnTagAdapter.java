/*
 * Adapter for departments where each row shows the department's name above a three-column
 * RecyclerView of its info entries, drawn by SkillTagItemAdapter. Tapping the name saves the
 * department's name and id through TbcSharedpreferences under SKILL_WORK_TYPE and
 * SKILL_WORK_TYPE_ID, then starts the next screen and finishes the current activity. Which screen
 * opens depends on the static SkillCategoryActivity.SKILL_CATEGORY_FROM.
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

public class ElsLearnTagAdapter extends BaseAdapter {

    private List<Department> list;
    private Activity activity;
    private LayoutInflater inflater;

    public ElsLearnTagAdapter(List<Department> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.skill_new_tag_list_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.tagText = (TextView) contentView.findViewById(R.id.skill_new_tag_list_item_text_view);
            viewHolder.recyclerView = (RecyclerView) contentView.findViewById(R.id.skill_new_tag_list_item_recycle_view);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        viewHolder.tagText.setText(list.get(position).getName());
        // The null check covers a row layout without the nested list; when it exists, a new layout
        // manager and a new SkillTagItemAdapter are set on every getView call, recycled rows
        // included.
        if (viewHolder.recyclerView != null) {
            viewHolder.recyclerView.setFocusable(false);
            viewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
            SkillTagItemAdapter skillTagAdapter = new SkillTagItemAdapter(list.get(position).getOpenSlmInfoList(), activity);
            viewHolder.recyclerView.setAdapter(skillTagAdapter);
        }
        // A new listener is set on each bind so it captures this call's position, and a recycled
        // row never keeps an old index.
        viewHolder.tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source is read at click time, not bind time. Example: with "自学自测" the tap
                // opens ElsNewActivity, with "政策法规" SkillLawActivity; any other value, or null,
                // makes the tap do nothing.
                if("自学自测".equals(SkillCategoryActivity.SKILL_CATEGORY_FROM)){
                    TbcSharedpreferences.save("SKILL_WORK_TYPE",list.get(position).getName());
                    TbcSharedpreferences.save("SKILL_WORK_TYPE_ID",list.get(position).getId());
                    Intent intent = new Intent(activity, ElsNewActivity.class);
                    activity.startActivity(intent);
                    // Finishing removes this screen, so going back from the opened screen skips
                    // it.
                    activity.finish();
                }else if("政策法规".equals(SkillCategoryActivity.SKILL_CATEGORY_FROM)){
                    TbcSharedpreferences.save("SKILL_WORK_TYPE",list.get(position).getName());
                    TbcSharedpreferences.save("SKILL_WORK_TYPE_ID",list.get(position).getId());
                    Intent intent = new Intent(activity, SkillLawActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }

            }
        });
        return contentView;
    }


    public void update(List<Department> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<Department> getList() {
        return list;
    }

    class ViewHolder {
        TextView tagText;
        RecyclerView recyclerView;
    }
}
