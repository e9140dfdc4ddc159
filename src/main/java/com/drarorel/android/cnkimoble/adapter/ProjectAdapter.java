/*
 * Binds project beans to list rows and reuses each row's TextViews through a holder stored in the
 * view's tag. The title line is built by getTitleDesc, which appends a level label in parentheses
 * and colors that suffix red. The source, unit and date lines are plain label-plus-value strings.
 * Each bean field passes through ignoreEmpty from CommonBaseAdapter before it is shown.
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
 * 项目列表的适配器
 */

public class ProjectAdapter extends CommonBaseAdapter<ProjectAttentionBean> {
    public ProjectAdapter(Context context, List<ProjectAttentionBean> list) {
        super(context, list);
    }

    /**
     * Maps the level codes "1" to "7" to localized labels; any other value is shown raw inside the
     * parentheses. Because Java's switch on a String throws on null, level must not be null here.
     */
    private SpannableStringBuilder getTitleDesc(String title, String level) {
        String desc = "";
        switch (level) {
            case "1":
                desc = "(" + mContext.getResources().getString(R.string.national_level) + ")";
                break;
            case "2":
                desc = "(" + mContext.getResources().getString(R.string.ministerial_level) + ")";
                break;
            case "3":
                desc = "(" + mContext.getResources().getString(R.string.non_research_project) + ")";
                break;
            case "4":
                desc = "(" + mContext.getResources().getString(R.string.temporary_project) + ")";
                break;
            case "5":
                desc = "(" + mContext.getResources().getString(R.string.province_level)+ ")";
                break;
            case "6":
                desc = "(" + mContext.getResources().getString(R.string.university_enterprise) + ")";
                break;
            case "7":
                desc = "(" + mContext.getResources().getString(R.string.international_project) + ")";
                break;
            default:
                desc = "(" + level + ")";
        }

        // A space separates the title from the label. For example, title "AB" with level "9" gives
        // "AB (9)", and the red span runs from index 2 to 6, covering the space and "(9)".
        String contentBuf = title + " " + desc;
        SpannableStringBuilder contentSSB = new SpannableStringBuilder(contentBuf);
        contentSSB.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(
                R.color.common_red)), title.length(), contentBuf.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return contentSSB;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        // The bean is looked up by position on every call, so the holder must be refreshed below
        // even for a recycled view.
        ProjectAttentionBean bean = mDataList.get(position);
        ViewHolder holder = null;
        // On first use the row is inflated and its five TextViews are looked up once. The holder
        // is then kept in the tag so later recycles skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_listview_fragment_project_attention, null);

            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title_item_project);
            holder.mTvSource = (TextView) convertView.findViewById(R.id.tv_source_item_project);
            holder.mContributor = (TextView) convertView.findViewById(R.id.tv_contributor_item_project);
            holder.mBeginTime = (TextView) convertView.findViewById(R.id.tv_begin_time_item_project);
            holder.mEndTime = (TextView) convertView.findViewById(R.id.tv_end_time_item_project);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvTitle.setText(getTitleDesc(ignoreEmpty(bean.Title), ignoreEmpty(bean.Level)));
        // The source line has a space between label and value, while the unit and end-date lines
        // join the two directly.
        holder.mTvSource.setText(mContext.getString(R.string.source) + " " + ignoreEmpty(bean.Nature));
        holder.mContributor.setText(mContext.getString(R.string.commitment_unit) + ignoreEmpty(bean.Contributor));
        holder.mBeginTime.setText(mContext.getString(R.string.publish_date_) + " " + ignoreEmpty(bean.Date));
        holder.mEndTime.setText(mContext.getString(R.string.end_date) + ignoreEmpty(bean.EndDate));


        return convertView;

    }

    private class ViewHolder {
        public TextView mTvTitle;
        public TextView mTvSource;
        public TextView mContributor;
        public TextView mBeginTime;
        public TextView mEndTime;
    }
}
