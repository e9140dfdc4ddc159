/*
 * Shows micro course search results in a paged TbcListView, using the same row layout as the
 * optional course list. setKeyword stores the search term, and loadData reads it when the base
 * adapter requests a page. loadData sends the term and the fixed string ALL to
 * listTmCourseByConditionNew in a blocking call. getItemView reuses recycled rows, builds a
 * ViewHolder through initViewHolder for new ones and fills it through setItemView from the
 * inherited itemList.
 */
package com.galmetra.android.defaults.activity.tmc.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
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
 * 微课搜索结果ListView适配器
 * 
 */
public class TmcSearchResultAdapter extends BaseListViewAdapter<TimeMicroCourse> {

    private LayoutInflater mInflater;
    private Context mContext;
	/**
	 * Search term read by every loadData call; it is null until setKeyword is first called.
	 */
	private String mKeyword;
    
    /**
     * 初始化数据
     * @param view
     * @param context
     */
    public TmcSearchResultAdapter(TbcListView view, Context context) {
        super(view);
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
    }
    
    /**
     * 参照基类要求提供刷新主界面
     */
    @Override
    protected void updateMainView(Message msg) {

    }

    /**
     * 框架代码
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the parent's layout parameters
			// without adding the row, which the list does itself.
			convertView = mInflater.inflate(R.layout.tmc_main_optional_fragment_list_item, parent, false);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// Every view this method inflates gets a ViewHolder tag, which this cast relies on.
			holder = (ViewHolder) convertView.getTag();
		}
		
		setItemView(position, holder);
		return convertView;
    }

    /**
     * 框架代码
     */
    @Override
    public Page<TimeMicroCourse> loadData(Page<TimeMicroCourse> page) {
    	// Clears any rows already on the page object before it is sent as the request.
    	page.setRows(null);
		Page<TimeMicroCourse> courseList = null;
		try {
			 // Blocks the calling thread until the response arrives.
			 courseList =
						 ServiceManager.getCallService(TmcService.class)
						.listTmCourseByConditionNew(page, mKeyword, "ALL")
						.execute().body();
		} catch (Exception e) {
			
		}
		// Any exception is discarded without logging, so a failed search returns null just like a
		// null response body.
		return courseList;
    }
    
    /**
     * ViewHolder
     *
     */
    private class ViewHolder {
    	/**
    	 * Non-static, so each holder keeps a reference to its adapter; its fields are filled once
    	 * by initViewHolder.
    	 */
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

    /**
     * Only stores the term; the next loadData call uses it, and nothing is reloaded here.
     */
    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }
    
    /**
     * Every id must exist in the inflated layout, or the matching field stays null and setItemView
     * fails when it uses that field.
     */
    private ViewHolder initViewHolder(View convertView) {
    	ViewHolder holder = new ViewHolder();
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
		return holder;
	}
    
    private void setItemView(int position, ViewHolder holder) {
    	// Each call rewrites every shown field, since the holder may belong to a row recycled from
    	// another course.
    	TimeMicroCourse tmCourse = itemList.get(position);
    	//课程类型
    	if(("MICROCOURSE").equals(tmCourse.getCourseStandard())) {
    		holder.courseType.setText("微课");
    	} else {
    		holder.courseType.setText("");
    	}
    	//课程标题
    	holder.courseTitle.setText(tmCourse.getCourseTitle());
    	//课程封面
        ImageLoader.setImageView(holder.courseCover, tmCourse.getCoverImgUrl(),
        		R.drawable.tmc_course_synopsis_empty, mContext);
        //课程简介
        holder.courseIntro.setText(tmCourse.getSummary());
        //微课标签
        if (StringUtils.isBlank(tmCourse.getTagName())) {
        	// INVISIBLE keeps the tag area's space in the layout, unlike GONE.
        	holder.courseTag.setVisibility(View.INVISIBLE);
		} else {
			holder.courseTag.setVisibility(View.VISIBLE);
			// Example: "java,ui,,db,net" gives five pieces, one of them empty, so only java, ui
			// and the empty tag are shown.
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
        //学习时长
        holder.coursePeriod.setText("学时:" + tmCourse.getCoursePeriod());
        //学习收获
        holder.courseScore.setText("学分:" + tmCourse.getScore());
        //学习周期
        holder.learnCycle.setText("周期:" + tmCourse.getTemplateId() + "天");
        //在学人数
        holder.learningCount.setText(tmCourse.getSelectedCount() + "人在学");
        //学习状态
        if (tmCourse.getRecommend() != null && tmCourse.getRecommend() == true) {
        	// getRecommend is a Boolean and is null-checked before unboxing, so null and false
        	// both hide the badge.
        	holder.learnState.setVisibility(View.VISIBLE);
        	holder.learnState.setText("推荐");
        } else {
	        // Visibility is set on both branches because a recycled row keeps its previous
	        // course's badge state.
	        holder.learnState.setVisibility(View.INVISIBLE);
        }
    }
}
