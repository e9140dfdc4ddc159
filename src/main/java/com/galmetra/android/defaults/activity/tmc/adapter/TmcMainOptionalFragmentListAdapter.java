/*
 * Feeds micro course rows to a paged TbcListView through BaseListViewAdapter. loadData fetches one
 * page from TmcService with a blocking call and returns null if that call throws. getItemView
 * inflates a row only when no recycled view is given. It caches the row's child views in a
 * ViewHolder stored as the view's tag, then passes the holder and the course at that position of
 * the inherited itemList to fillHolderWithData. Cover images load through Glide bound to the
 * fragment.
 */
package com.galmetra.android.defaults.activity.tmc.adapter;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.hsx.taggroup.TagCloudView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 移动微课(可选课)的ListView适配器
 * @title tmc
 * @package com.galmetra.android.defaults.activity.tmc.adapter
 *
 */
public class TmcMainOptionalFragmentListAdapter extends BaseListViewAdapter<TimeMicroCourse> {

    /**
     * Built once from the fragment's activity in the constructor and reused for every row.
     */
    private LayoutInflater mLayoutInflater;
	/**
	 * Kept only so that Glide image requests are scoped to this fragment.
	 */
	private Fragment mFragment;
    
    /**
     * 初始化数据
     * @param view
     * @param fragment
     */
    public TmcMainOptionalFragmentListAdapter(TbcListView view, Fragment fragment) {
        super(view);
        // The fragment must already be attached: getActivity() returns null otherwise, and
        // LayoutInflater.from cannot obtain an inflater from null.
        mLayoutInflater = LayoutInflater.from(fragment.getActivity());
        this.mFragment = fragment;
    }
    
    /**
     * 框架代码
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * 框架代码
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows skip inflation and findViewById, because the holder saved as the tag below
        // carries their child views.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
            		R.layout.tmc_main_optional_fragment_list_item, null);
            holder = new ViewHolder();
            holder.courseType = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_micro_course_type);
            holder.courseTitle = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_course_title);
            holder.courseCover = (ImageView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_micro_course_cover);
            holder.courseIntro = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_micro_course_intro);
            holder.courseTag = (TagCloudView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_micro_tag_group);
            holder.coursePeriod = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_micro_course_period);
            holder.courseScore = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_micro_course_score);
            holder.learningCount = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_learning_count);
            holder.learnState = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_course_learn_state);
            holder.learnCycle = (TextView) convertView.findViewById(
            		R.id.tmc_main_optional_fragment_list_item_learning_cycle);
            convertView.setTag(holder);
        } else {
            // Relies on recycled views coming from the branch above, which tags every row it
            // inflates with a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // Position indexes the inherited itemList, and every shown field is rewritten, so nothing
        // visible from a recycled row's previous course remains.
        fillHolderWithData(holder, itemList.get(position));
        return convertView;
    }

    /**
     * 框架代码
     */
    @Override
    public Page<TimeMicroCourse> loadData(Page<TimeMicroCourse> page) {
    	// Clears any rows already on the page object before it is sent as the request argument.
    	page.setRows(null);
    	Page<TimeMicroCourse> tmCoursePage = null;
    	try {
    		// execute() blocks the calling thread until the response arrives; the second filter
    		// argument is passed as null.
    		tmCoursePage = ServiceManager.getCallService(
    				TmcService.class).listTmCourseByCondition(page, null).execute().body();
		} catch (Exception e) {
			// The failure is only printed, and the caller receives null in place of a page.
			e.printStackTrace();
		}
    	return tmCoursePage;
    }
    
    /**
     * 填充ViewHolder中的数据
     * @param holder
     * @param tmCourse
     */
    private void fillHolderWithData(
    		ViewHolder holder, TimeMicroCourse tmCourse) {
    	
    	// Only the standard "MICROCOURSE" writes a type label; any other value clears the text.
    	if(("MICROCOURSE").equals(tmCourse.getCourseStandard())) {
    		holder.courseType.setText("微课");
    	} else {
    		holder.courseType.setText("");
    	}
    	holder.courseTitle.setText(tmCourse.getCourseTitle());
        // One drawable serves as both the loading placeholder and the error image, so a missing or
        // failed cover looks the same as one still loading.
        Glide.with(mFragment).load(tmCourse.getCoverImgUrl())
        	.error(R.drawable.tmc_course_synopsis_empty)
    		.placeholder(R.drawable.tmc_course_synopsis_empty)
    		.into(holder.courseCover);
        holder.courseIntro.setText(tmCourse.getSummary());
        if (StringUtils.isBlank(tmCourse.getTagName())) {
        	// INVISIBLE keeps the tag area's space in the layout, unlike GONE.
        	holder.courseTag.setVisibility(View.INVISIBLE);
		} else {
			holder.courseTag.setVisibility(View.VISIBLE);
			// Example: "a,b,,c,d" splits into [a, b, "", c, d], which is more than three, so only
			// a, b and "" are shown; trailing empty pieces are already dropped by split.
			List<String> tags = Arrays.asList(tmCourse.getTagName().split(","));
			List<String> maxThreeTag = new ArrayList<String>();
			if (tags != null && tags.size() > 3) {
				for (int i = 0; i < 3; i++) {
					maxThreeTag.add(tags.get(i));
				}
				tags = maxThreeTag;
			}
			holder.courseTag.setTags(tags);
		}
        holder.coursePeriod.setText("学时:" + tmCourse.getCoursePeriod());
        holder.courseScore.setText("学分:" + tmCourse.getScore());
        holder.learnCycle.setText("周期:" + tmCourse.getTemplateId() + "天");
        holder.learningCount.setText(tmCourse.getSelectedCount() + "人在学");
        // getRecommend is a Boolean, and the null check comes before unboxing, so null and false
        // both hide the badge.
        if (tmCourse.getRecommend() != null && tmCourse.getRecommend() == true) {
        	holder.learnState.setVisibility(View.VISIBLE);
        	holder.learnState.setText("推荐");
        } else {
	        // Both branches set visibility, because a recycled row keeps the previous course's
	        // badge state.
	        holder.learnState.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * ViewHolder
     *
     */
    private static class ViewHolder {
        TextView courseType;//课程类型
        TextView courseTitle;//课程标题
        ImageView courseCover;//课程封面
        TextView courseIntro;//课程简介
        TagCloudView courseTag;//微课标签
        TextView coursePeriod;//学习时长
        TextView courseScore;//学习收获
        TextView learningCount;//在学人数
        TextView learnState;//学习状态
        TextView learnCycle;//学习周期
    }

}
