/*
 * Supplies a paged TbcListView with course search results for one keyword that is fixed when the
 * adapter is built. loadData asks SearchService for a page of ElsCourseInfo matching that keyword.
 * getItemView turns each entry of the inherited itemList into a row of the course item layout. A
 * holder stored in each row's tag is built once per inflated view by createViewlHolder and then
 * refilled by bindViewlHolder each time the row is shown.
 */
package com.galmetra.android.defaults.activity.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.search.api.SearchService;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreCourseAdapter extends BaseListViewAdapter<ElsCourseInfo> {
	
	private LayoutInflater mInflater;
	
	private Activity mActivity;
	
	/**
	 * Search term sent with every page request; this class has no setter for it, so a different
	 * search needs a new adapter.
	 */
	private String keyword;
	
	public SearchMainViewMoreCourseAdapter(TbcListView observer,
			Activity activity, String keyword) {
		super(observer);
		mInflater = LayoutInflater.from(activity);
		
		this.mActivity = activity;
		this.keyword = keyword;
	}
	
	/**
	 * Writes every view in the row from the item at position, including the cover, so nothing from
	 * an earlier item stays on a recycled row.
	 */
	private void bindViewlHolder(ViewlHolder viewlHolder, int position) {
		ElsCourseInfo elsCourseInfo = itemList.get(position);
		
		//设置封面信息
		ImageLoader.setImageView(viewlHolder.coverImageView, elsCourseInfo.getCoverImgUrl(),
				R.drawable.search_main_recycler_view_item_course_cover_default, 
				mActivity);
		
		//设置课程名称
		viewlHolder.courseNameTextView.setText(elsCourseInfo.getCourseTitle());
		
		//设置老师名称
		String teacher = elsCourseInfo.getTeacher();
		// A null or empty teacher becomes the fixed placeholder text, so the teacher format string
		// never receives a blank value; for example, teacher "" is shown as the placeholder inside
		// the teacher line.
		if(TextUtils.isEmpty(teacher)) {
			teacher = "暂无";
		}
		viewlHolder.teacherTextView.setText(
				ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_teacher,
						teacher));
		
		//设置课程分类信息
		viewlHolder.categoryTextView.setText(
				ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_category,
						elsCourseInfo.getCategoryName()));
		
		//设置课程时长
		viewlHolder.periodTextView.setText(
				ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_period,
						elsCourseInfo.getCoursePeriod()));
		
		//设置课程评分信息
		viewlHolder.scoreTextView.setText(
				ResourcesUtils.getString(R.string.search_main_recycler_view_item_course_score,
						elsCourseInfo.getScore()));
	}
	
	private ViewlHolder createViewlHolder(View convertView) {
		ViewlHolder holder = new ViewlHolder();
		
		//封面图片
		holder.coverImageView = (ImageView) convertView.findViewById(
				R.id.search_main_recycler_view_item_course_cover);
		//课程名称
		holder.courseNameTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_course_name);
		//老师信息
		holder.teacherTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_course_teacher);
		//课程分类
		holder.categoryTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_course_category);
		//课程时长
		holder.periodTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_course_period);
		//评分信息
		holder.scoreTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_course_score);
		
		return holder;
	}
	
	/**
	 * Caches the row's child views so a recycled row skips repeated findViewById lookups.
	 */
	private static class ViewlHolder {
		ImageView coverImageView;
		TextView courseNameTextView;
		TextView teacherTextView;
		TextView categoryTextView;
		TextView periodTextView;
		TextView scoreTextView;
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewlHolder viewHolder;
		// With no recycled row, a new one is inflated without attaching it to parent, because the
		// list adds it itself, and its holder goes into the tag; otherwise the tag set here
		// earlier is cast back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_course, parent, false);
			viewHolder = createViewlHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewlHolder) convertView.getTag();
		}
		
		bindViewlHolder(viewHolder, position);
		
		return convertView;
	}
	
	@Override
	public Page<ElsCourseInfo> loadData(
			Page<ElsCourseInfo> page) {
		// Clears rows on the caller's page before it goes into the request, so that object loses
		// its rows whether or not the search succeeds.
		page.setRows(null);
		
		Page<ElsCourseInfo> retVal;
		
		try {
			// Executes the keyword search for this page and hands back the response body as the
			// result.
			retVal = ServiceManager.getCallService(SearchService.class)
					.searchCourseInfoByKeyword(page, keyword)
					.execute()
					.body();
		} catch (Exception e) {
			// Any failure, network or parsing, is logged and returns null instead of a page.
			// Callers must treat null as a failed load.
			LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
			retVal = null;
		}
		
		return retVal;
	}

	/**
	 * Left empty, so messages sent to this hook change nothing on screen.
	 */
	@Override
	protected void updateMainView(Message msg) {
		
	}
}
