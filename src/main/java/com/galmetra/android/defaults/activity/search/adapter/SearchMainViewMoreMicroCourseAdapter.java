/*
 * Supplies a paged TbcListView with micro-course search results for a keyword given at
 * construction. loadData pulls each page of TimeMicroCourse items from SearchService, and
 * getItemView draws entries of the inherited itemList with the micro-course item layout. Each
 * inflated row keeps its view holder in its tag and is rebound to the current position on every
 * call.
 */
package com.galmetra.android.defaults.activity.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.search.api.SearchService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreMicroCourseAdapter extends BaseListViewAdapter<TimeMicroCourse> {
	private LayoutInflater mInflater;
	
	private Activity mActivity;
	
	private String keyword;
	
	public SearchMainViewMoreMicroCourseAdapter(TbcListView observer, Activity mActivity, String keyword) {
		super(observer);
		mInflater = LayoutInflater.from(mActivity);
		
		this.mActivity = mActivity;
		this.keyword = keyword;
	}
	
	/**
	 * Sets cover, title, period and score for the item at position. Period and score reuse the
	 * course item's format strings, so a change to those strings also changes course rows.
	 */
	private void bindViewlHolder(ViewlHolder viewlHolder, int position) {
		TimeMicroCourse timeMicroCourse = itemList.get(position);
		
		//设置封面信息
		ImageLoader.setImageView(viewlHolder.coverImageView, 
				timeMicroCourse.getCoverImgUrl(),
				R.drawable.study_latest_micro_course_default_cover,
				mActivity);
		
		//设置课程名称
		viewlHolder.microCourseNameTextView.setText(timeMicroCourse.getCourseTitle());
		
		//设置课程时长
		viewlHolder.microCoursePeriodTextView.setText(ResourcesUtils.getString(
				R.string.search_main_recycler_view_item_course_period, 
				timeMicroCourse.getCoursePeriod()));
				
		//设置评分信息
		viewlHolder.microCourseScoreTextView.setText(ResourcesUtils.getString(
				R.string.search_main_recycler_view_item_course_score,
				timeMicroCourse.getScore()));
	}
	
	/**
	 * Looks up each child of a newly inflated micro-course row once, by the micro-course layout's
	 * ids.
	 */
	private ViewlHolder createViewlHolder(View convertView) {
		ViewlHolder holder = new ViewlHolder();
		
		holder.coverImageView = (ImageView) convertView.findViewById(
				R.id.search_main_recycler_view_item_micro_course_cover);
		holder.microCourseNameTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_micro_course_name);
		holder.microCoursePeriodTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_micro_course_period);
		holder.microCourseScoreTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_micro_course_score);
		
		return holder;
	}
	
	private static class ViewlHolder {
		ImageView coverImageView;
		
		TextView microCourseNameTextView;
		
		TextView microCoursePeriodTextView;
		
		TextView microCourseScoreTextView;
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewlHolder viewHolder;
		// Without a recycled row a new one is inflated unattached, since the list attaches it, and
		// its holder is stored as the tag; a recycled row's tag is cast back to the holder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_micro_course, parent, false);
			viewHolder = createViewlHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewlHolder) convertView.getTag();
		}
		
		bindViewlHolder(viewHolder, position);
		
		return convertView;
	}

	@Override
	public Page<TimeMicroCourse> loadData(Page<TimeMicroCourse> page) {
		// Clears rows on the caller's page before the request, so that object is changed whatever
		// the result.
		page.setRows(null);
		
		Page<TimeMicroCourse> retVal;
		
		try {
			// Executes the micro-course search for this page and keyword and returns the response
			// body.
			retVal = ServiceManager.getCallService(SearchService.class)
					.searchMicroCourseInfoByKeyword(page, keyword)
					.execute()
					.body();
		} catch (Exception e) {
			// Failures are logged and reported to the caller only as a null
			// page.
			Log.e("SearchMainViewMoreMicroCourseAdapter", "Micro course search failed", e);
			retVal = null;
		}
		
		return retVal;
	}

	/**
	 * Left empty, so messages sent to this hook have no effect.
	 */
	@Override
	protected void updateMainView(Message msg) {
		
	}
}
