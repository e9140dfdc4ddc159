/*
 * Loads pages of excellent courses from the Els service and draws each one as a course row marked
 * with the excellent badge. The list base calls loadData for each page and getItemView for each
 * row. Rows are recycled through a tagged ViewHolder and filled by fillHolderWithData.
 */
package com.galmetra.android.defaults.activity.els.adapter;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsExcellentAdapter extends BaseListViewAdapter<ElsCourseInfo> {

	private LayoutInflater mInflater;
	@SuppressWarnings("unused")
	private Fragment mFragment;

	public ElsExcellentAdapter(TbcListView pullView, Fragment fragment) {
		super(pullView);
		mInflater = LayoutInflater.from(fragment.getActivity());
		mFragment = fragment;
	}

	@Override
	protected void updateMainView(Message msg) {
	}
	
	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		// Clears the rows and fixes the page size at 10 before the request. The page returned by
		// the service is what the list uses, and null comes back on any failure, which is only
		// logged.
		page.setRows(null);
		page.setPageSize(10);
		Page<ElsCourseInfo> courseInfos = null;
		try {
			courseInfos = ServiceManager.getCallService(ElsService.class).listExcellentCourse(page).execute().body();
		} catch (Exception e) {
			LogUtil.error("获取精品课程列表失败，接口为：listExcellentCourse", e);
		}
		return courseInfos;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			// Inflated against the parent without attaching, so the row gets layout params from
			// the list.
			convertView = mInflater.inflate(R.layout.els_courses_item, parent, false);
			vh = new ViewHolder();
			vh.courseName = (TextView)convertView.findViewById(R.id.native_course_name);
			vh.ivCourseMark = (ImageView)convertView.findViewById(R.id.iv_course_mark);
			vh.studyNumber = (TextView)convertView.findViewById(R.id.els_study_number);
			vh.grade = (TextView)convertView.findViewById(R.id.els_course_grade);
			vh.courseCover = (SimpleDraweeView)convertView.findViewById(R.id.native_course_cover);
			vh.imageViewSelect = (ImageView)convertView.findViewById(R.id.els_have_select);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder)convertView.getTag();
		}
		
		fillHolderWithData(vh, itemList.get(position));
		return convertView;
	}

	private void fillHolderWithData(ViewHolder vh, ElsCourseInfo info) {

		String courseName = info.getCourseTitle();

		vh.studyNumber.setText(ResourcesUtils.getString(
				R.string.els_course_number, info.getSelectCount()));
		// The badge image is set and made visible on every bind.
		vh.ivCourseMark.setImageResource(R.drawable.img_course_excellent);
		vh.ivCourseMark.setVisibility(View.VISIBLE);
		vh.courseCover.setImageURI(info.getCoverImgUrl());
		// Only these three status strings count as selected, and the exact string IN_PROGESS is
		// what gets compared. A selected course shows the marker and gets three full-width spaces
		// in front of its title. Any other status hides the marker with GONE and keeps the title
		// as is. The status must be non-null.
		if (info.getCourseStatus().equals("SELECTED") || info.getCourseStatus().equals("FINISHED") || info.getCourseStatus().equals("IN_PROGESS")) {
			vh.imageViewSelect.setVisibility(View.VISIBLE);
			courseName = "　　　"+courseName;
		}else{
			vh.imageViewSelect.setVisibility(View.GONE);
		}
		vh.courseName.setText(courseName);
		// A missing average score shows the fixed zero-score string instead of formatting null.
		if (info.getAvgPoint() == null) {
			vh.grade.setText(R.string.els_avgpoint_zero);
		} else {
			vh.grade.setText(ResourcesUtils.getString(
					R.string.els_course_grade, info.getAvgPoint()));
		}

	}

	private static class ViewHolder {
		TextView courseName;
		ImageView ivCourseMark;
		TextView studyNumber;
		TextView grade;
		SimpleDraweeView courseCover;
		ImageView imageViewSelect;
	}

}
