/*
 * Loads pages of courses from listMyCanSelectCourse, sorted by publish date, and draws each one as
 * a course row marked with the newest badge. The list base calls loadData for each page and
 * getItemView for each row. Rows are recycled through a tagged ViewHolder and filled by
 * fillHolderWithData.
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

public class ElsNewestAdapter extends BaseListViewAdapter<ElsCourseInfo> {

	private LayoutInflater mInflater;

	public ElsNewestAdapter(TbcListView pullView, Fragment fragment) {
		super(pullView);
		mInflater = LayoutInflater.from(fragment.getActivity());
	}
	
	@Override
	protected void updateMainView(Message msg) {
	}


	@Override
	public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
		// Sets page size 10 and sort name publishDate on the page that is sent, and passes null
		// for the two other call arguments. The rows on the outgoing page are left as they are.
		page.setPageSize(10);
		page.setSortName("publishDate");
		Page<ElsCourseInfo> courseInfos = null;
		try {
			courseInfos = ServiceManager.getCallService(ElsService.class).listMyCanSelectCourse(page, null, null).execute().body();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("获取最新课程列表失败，接口为：listMyCanSelectCourse", e);
		}
		return courseInfos;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.els_courses_item, parent, false);
			vh = new ViewHolder();
			vh.courseName = (TextView)convertView.findViewById(R.id.native_course_name);
			vh.ivCourseMark = (ImageView)convertView.findViewById(R.id.iv_course_mark);
			vh.grade = (TextView)convertView.findViewById(R.id.els_course_grade);
			vh.studyNumber = (TextView)convertView.findViewById(R.id.els_study_number);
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
		vh.courseCover.setImageURI(info.getCoverImgUrl());
		// The newest badge is set and made visible on every bind.
		vh.ivCourseMark.setImageResource(R.drawable.img_course_newest);
		vh.ivCourseMark.setVisibility(View.VISIBLE);
		vh.studyNumber.setText(ResourcesUtils.getString(
				R.string.els_course_number, info.getSelectCount()));
		
		// The three listed status strings mark the course as selected, which shows the marker and
		// puts three full-width spaces before the title. Any other status hides the marker with
		// GONE. The status must be non-null.
		if (info.getCourseStatus().equals("SELECTED") || info.getCourseStatus().equals("FINISHED") || info.getCourseStatus().equals("IN_PROGESS")) {
			vh.imageViewSelect.setVisibility(View.VISIBLE);
			courseName = "　　　"+courseName;
		}else{
			vh.imageViewSelect.setVisibility(View.GONE);
		}
		
		vh.courseName.setText(courseName);
		// A null average score shows the zero-score string. Otherwise the score is formatted
		// through the grade string resource.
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
		TextView grade;
		TextView studyNumber;
		SimpleDraweeView courseCover;
		ImageView imageViewSelect;
	}

}
