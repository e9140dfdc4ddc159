/*
 * Lists the courses the user can select, filtered by a keyword and a category fixed at
 * construction, as a paged ListView. The BaseListViewAdapter superclass calls loadData with the
 * page to fetch and calls getItemView to draw rows from its itemList. Each row shows a cover,
 * title, learner count and average grade. Courses in SELECTED, FINISHED or IN_PROGESS state also
 * get the selected icon and an indented title.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.app.Activity;
import android.os.Message;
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
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.QueryCondition;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class SearchCourseAdapter extends BaseListViewAdapter<ElsCourseInfo> {
	private LayoutInflater mInflater;
	private Activity mActivity;
	private String keyword;
	private String categoryId;

	/**
	 * The keyword and category id are kept for every later loadData call, and no shown member
	 * changes them, so a different search needs a new adapter.
	 */
	public SearchCourseAdapter(TbcListView listView,Activity fActivity,final String keyword,final String categoryId) {
		super(listView);
		mInflater =LayoutInflater.from(fActivity);
		mActivity=fActivity;
		this.keyword=keyword;
		this.categoryId=categoryId;
	}

	private void fillHolderWithData(ViewHolder viewHolder, final ElsCourseInfo courseInfo) {
		String courseTitle=courseInfo.getCourseTitle();
		viewHolder.studyNumber.setText(ResourcesUtils.getString(R.string.els_course_number,courseInfo.getSelectCount()));
		ImageLoader.setImageView(viewHolder.courseCover, courseInfo.getCoverImgUrl(),R.drawable.els_cover_default_img,mActivity);

		// getCourseStatus must not return null, since equals is called on it directly.
		if(courseInfo.getCourseStatus().equals("SELECTED")
				||courseInfo.getCourseStatus().equals("FINISHED")
				||courseInfo.getCourseStatus().equals("IN_PROGESS")){
			viewHolder.imageViewSelect.setVisibility(View.VISIBLE);
			// Three full-width spaces move the title's start inward while the selected icon is
			// shown.
			courseTitle="　　　"+courseTitle;
		}else{
			viewHolder.imageViewSelect.setVisibility(View.GONE);
		}
		viewHolder.courseName.setText(courseTitle);
		// A null average shows the fixed zero-grade string instead of a formatted value.
		if(courseInfo.getAvgPoint()==null){
			viewHolder.grade.setText(R.string.els_avgpoint_zero);
		}else{
			viewHolder.grade.setText(ResourcesUtils.getString(R.string.els_course_grade,courseInfo.getAvgPoint()));
		}
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.els_courses_item, null, false);
			viewHolder = new ViewHolder();
			viewHolder.courseName=(TextView) convertView.findViewById(R.id.native_course_name);
			viewHolder.studyNumber=(TextView) convertView.findViewById(R.id.els_study_number);
			viewHolder.grade=(TextView) convertView.findViewById(R.id.els_course_grade);
			// The cover is treated as a plain ImageView here and is loaded through ImageLoader
			// with the default cover drawable.
			viewHolder.courseCover=(ImageView) convertView.findViewById(R.id.native_course_cover);
			viewHolder.imageViewSelect=(ImageView) convertView.findViewById(R.id.els_have_select);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ElsCourseInfo courseInfo = itemList.get(position);
		fillHolderWithData(viewHolder, courseInfo);
		return convertView;
	}

	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		// Rows on the incoming page are cleared before the request, and the page itself is sent to
		// listMyCanSelectCourse for paging.
		page.setRows(null);
		Page<ElsCourseInfo> pageInfo=null;
		// Only the category id goes into the condition; the keyword travels as its own argument.
		QueryCondition condition=new QueryCondition();
		condition.setCategoryId(categoryId);
		try {
			ElsService elsService = ServiceManager.getCallService(ElsService.class);
			pageInfo = elsService.listMyCanSelectCourse(page, condition, keyword).execute().body();
		} catch (Exception e) {
			// A failure is logged and null is returned. On success the result is the page from the
			// response body, not the one passed in.
			LogUtil.error("搜索课程失败：searchCourseInfoByKeyword", e);
		}
		return pageInfo;
	}

	private static class ViewHolder {
		ImageView courseCover;
		TextView courseName;
		TextView studyNumber;
		TextView grade;
		ImageView imageViewSelect;
	}

	@Override
	protected void updateMainView(Message msg) {

	}
}
