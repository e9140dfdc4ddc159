/*
 * Binds created-project beans to list rows with eight text fields, caching the row's views in a
 * holder kept in the view's tag. The title gets a red, parenthesized level label from
 * getTitleDesc. The status is stripped of '#' and '$' by getStatusDesc. The organizer and creator
 * fields are turned from semicolon-joined lists into comma-joined text by getMultiDesc. The
 * remaining fields are shown as a label joined directly to the value after ignoreEmpty.
 */
package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.base.CommonBaseAdapter;
import com.drarorel.android.cnkimoble.bean.ProjectAttentionBean;

import java.util.List;

/**
 * 已立项项目列表的适配器
 */

public class ProjectCreatedAdapter extends CommonBaseAdapter<ProjectAttentionBean> {
    public ProjectCreatedAdapter(Context context, List<ProjectAttentionBean> list) {
        super(context, list);
    }

    /**
     * Replaces every ';' with ',' and then drops the last character. For example, "A;B;" becomes
     * "A,B," and then "A,B". An empty string is returned unchanged, which avoids substring(0, -1).
     */
    private String getMultiDesc(String str) {
        String data = str;
        if (str.length() > 0) {
            data = str.replaceAll(";", ",");
            data = data.substring(0, data.length() -1);
        }
        return data;
    }

    /**
     * The patterns are regular expressions, so '$' has to be escaped. For example, "#A$" becomes
     * "A".
     */
    private String getStatusDesc(String str) {
        String data = "";

        data = str.replaceAll("#", "");
        data = data.replaceAll("\\$", "");

        return data;
    }

    /**
     * Level codes "1" to "7" map to localized labels, and any other value is shown raw. The level
     * must not be null, since a switch on a null String throws.
     */
    private SpannableStringBuilder getTitleDesc(String title, String level) {
        String desc = "";
        switch (level) {
            case "1":
                desc = "(" + mContext.getString(R.string.national_level) + ")";
                break;
            case "2":
                desc = "(" + mContext.getString(R.string.ministerial_level) + ")";
                break;
            case "3":
                desc = "(" + mContext.getString(R.string.non_research_project) + ")";
                break;
            case "4":
                desc = "(" + mContext.getString(R.string.temporary_project) + ")";
                break;
            case "5":
                desc = "(" + mContext.getString(R.string.province_level)+ ")";
                break;
            case "6":
                desc = "(" + mContext.getString(R.string.university_enterprise) + ")";
                break;
            case "7":
                desc = "(" + mContext.getString(R.string.international_project) + ")";
                break;
            default:
                desc = "(" + level + ")";
        }

        // No space is added here. For example, title "AB" with level "8" gives "AB(8)", and the
        // red span covers indexes 2 to 5, that is "(8)".
        String contentBuf = title + desc;
        SpannableStringBuilder contentSSB = new SpannableStringBuilder(contentBuf);
        contentSSB.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_red)), title.length(), contentBuf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return contentSSB;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // The bean is fetched on every call, and all eight fields are set below, so no text is
        // left over from a recycled row.
        ProjectAttentionBean bean = mDataList.get(position);
        ViewHolder holder = null;

        // The layout is inflated and its views looked up only for a new row. Recycled rows get
        // their holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_listview_fragment_project_created, null);

            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title_item_project_created);
            holder.mTvState = (TextView) convertView.findViewById(R.id.tv_state_item_project_created);
            holder.mTvSource = (TextView) convertView.findViewById(R.id.tv_source_item_project_created);
            holder.mTvOrganizer = (TextView) convertView.findViewById(R.id.tv_organizer_item_project_created);
            holder.mTvCreator = (TextView) convertView.findViewById(R.id.tv_creator_item_project_created);
            holder.mTvCreateYear = (TextView) convertView.findViewById(R.id.tv_create_year_item_project_created);
            holder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_money_item_project_created);
            holder.mTvAchievements = (TextView) convertView.findViewById(R.id.tv_achievements_item_project_created);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvTitle.setText(getTitleDesc(ignoreEmpty(bean.Title), ignoreEmpty(bean.Level)));
        holder.mTvSource.setText(mContext.getString(R.string.source) + ignoreEmpty(bean.Nature));
        holder.mTvState.setText(getStatusDesc(ignoreEmpty(bean.Status)));
        // Organizer and creator both go through getMultiDesc, so their last character is always
        // removed when they are non-empty.
        holder.mTvOrganizer.setText(mContext.getString(R.string.commitment_unit) + getMultiDesc(ignoreEmpty(bean.Organizer)));
        holder.mTvCreator.setText(mContext.getString(R.string.commitment_person) + getMultiDesc(ignoreEmpty(bean.Creator)));
        holder.mTvCreateYear.setText(mContext.getString(R.string.project_year_) + ignoreEmpty(bean.CreateYear));
        holder.mTvMoney.setText(mContext.getString(R.string.funds) + ignoreEmpty(bean.TotalAmount));
        holder.mTvAchievements.setText(mContext.getString(R.string.achieve_count) + ignoreEmpty(bean.FundAchievements));

        return convertView;
    }

    private class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvSource;
        public TextView mTvState;
        public TextView mTvOrganizer;
        public TextView mTvCreator;
        public TextView mTvCreateYear;
        public TextView mTvMoney;
        public TextView mTvAchievements;
    }
}
