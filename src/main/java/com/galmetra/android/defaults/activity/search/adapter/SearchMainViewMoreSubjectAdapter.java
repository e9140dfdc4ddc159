/*
 * Supplies a paged TbcListView with subject search results for one keyword set at construction.
 * loadData requests each page of CourseSubjectInfo from SearchService. getItemView renders entries
 * of the inherited itemList through the subject item layout and reuses recycled rows by way of a
 * holder kept in each view's tag.
 */
package com.galmetra.android.defaults.activity.search.adapter;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.utils.ImageLoader;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.search.api.SearchService;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchMainViewMoreSubjectAdapter extends BaseListViewAdapter<CourseSubjectInfo> {
	
	private LayoutInflater mInflater;
	
	private Activity mActivity;
	
	private String keyword;
	
	public SearchMainViewMoreSubjectAdapter(TbcListView observer,
			Activity activity, String keyword) {
		super(observer);
		mInflater = LayoutInflater.from(activity);
		
		this.mActivity = activity;
		this.keyword = keyword;
	}
	
	/**
	 * Binds cover, name, course count and a capped view count for the item at position.
	 */
	private void bindViewlHolder(ViewlHolder viewlHolder, int position) {
		CourseSubjectInfo subject = itemList.get(position);
		
		//设置封面信息
		ImageLoader.setImageView(viewlHolder.coverImageView, subject.getCoverImgMiddleUrl(),
				R.drawable.study_latest_subject_default_cover,
				mActivity);
		
		//设置专题名称
		viewlHolder.subjectNameTextView.setText(subject.getSubjectName());
		
		//设置课程数量
		viewlHolder.courseCountTextView.setText(ResourcesUtils.getString(
				R.string.search_main_recycler_view_item_subject_course_count,
				subject.getCourseCount()));
		
		//设置访问信息
		String accessNumber;
		// The view count is turned into display text. Null shows "0". Values up to 999 are shown
		// as they are. Anything above 999 shows "999+". The comparison uses doubleValue, so it
		// works whatever numeric type the count has. For example, 12 becomes "12", 999 stays
		// "999", and 1000 becomes "999+".
		if (subject.getViewCount() == null) {
			accessNumber = "0";
		} else {
			accessNumber = subject.getViewCount() + "";
			if (subject.getViewCount().doubleValue() > 999d) {
				accessNumber = "999+";
			}
		}
		
		viewlHolder.accessNumberTextView.setText(ResourcesUtils.getString(
				R.string.search_main_recycler_view_item_subject_access_number,
				accessNumber));
	}
	
	private ViewlHolder createViewlHolder(View convertView) {
		ViewlHolder holder = new ViewlHolder();
		
		//封面图片
		holder.coverImageView = (ImageView) convertView.findViewById(
				R.id.search_main_recycler_view_item_subject_cover);
		//专题名称
		holder.subjectNameTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_subject_name);
		//课程数量
		holder.courseCountTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_subject_course_count);
		//访问数量
		holder.accessNumberTextView = (TextView) convertView.findViewById(
				R.id.search_main_recycler_view_item_subject_access_number);
		
		return holder;
	}
	
	private static class ViewlHolder {
		ImageView coverImageView;
		TextView subjectNameTextView;
		TextView courseCountTextView;
		TextView accessNumberTextView;
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewlHolder viewHolder;
		// When no row can be reused, a new one is inflated unattached and tagged with its holder;
		// a reused row must already carry that tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_main_recycler_view_item_subject, parent, false);
			viewHolder = createViewlHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewlHolder) convertView.getTag();
		}
		
		bindViewlHolder(viewHolder, position);
		
		return convertView;
	}
	
	@Override
	public Page<CourseSubjectInfo> loadData(
			Page<CourseSubjectInfo> page) {
		// Clears rows on the caller's page before it is sent, so that object is changed even if
		// the search fails.
		page.setRows(null);
		
		Page<CourseSubjectInfo> retVal;
		
		try {
			// Executes the subject search for this page and keyword; any exception is logged and a
			// null page is returned instead.
			retVal = ServiceManager.getCallService(SearchService.class)
					.searchSubjectByKeyword(page, keyword)
					.execute()
					.body();
		} catch (Exception e) {
			LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
			retVal = null;
		}
		
		return retVal;
	}

	/**
	 * Left empty, so messages sent to this hook change nothing.
	 */
	@Override
	protected void updateMainView(Message msg) {
		
	}
}
