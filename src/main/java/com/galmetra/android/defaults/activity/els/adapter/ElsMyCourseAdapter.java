/*
 * Loads the course list returned by myStudyCourseList for one sort order and one course-status
 * filter, both fixed at construction, and draws each course as a row with score and progress.
 * loadData turns studyType into the page sort name and studySchedule into the query condition.
 * getItemView recycles rows through a tagged ViewHolder, and fillHolderWithData fills them.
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
import com.galmetra.android.defaults.activity.app.utils.LogUtil;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.me.api.MeService;
import com.galmetra.android.defaults.activity.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.activity.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.activity.me.util.MeCourseUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

public class ElsMyCourseAdapter extends BaseListViewAdapter<MyCourseStudy> {
	private LayoutInflater mLayoutInflater;
	@SuppressWarnings("unused")
	private Fragment mFragment;

	/**
	 * Sent to the service on every load as the condition's course status.
	 */
	private String studySchedule;

	/**
	 * Sent on every load as the page's sort name.
	 */
	private String studyType;

	public ElsMyCourseAdapter(TbcListView pullView, Fragment fragment,
			String type, String schedule) {
		super(pullView);
		mLayoutInflater = LayoutInflater.from(fragment.getActivity());
		mFragment = fragment;
		this.studyType = type;
		this.studySchedule = schedule;
	}
	
	@Override
	protected void updateMainView(Message msg) {
	}

	@Override
	public Page<MyCourseStudy> loadData(Page<MyCourseStudy> page) {
		// Page size, rows, sort name and condition are reset on each call, so every page request
		// uses the same filter. Null is returned when the call fails, and the failure is only
		// logged.
		page.setPageSize(10);
		page.setRows(null);
		page.setSortName(studyType);
		MeQueryCondition condition = new MeQueryCondition();
		condition.setCourseStatus(studySchedule);
		Page<MyCourseStudy> courseInfos = null;
		try {
			courseInfos = ServiceManager.getCallService(MeService.class)
					.myStudyCourseList(page, condition).execute().body();
		} catch (Exception e) {
			LogUtil.error("获取我的学习课程列表失败，接口为：myStudyCourseList", e);
		}
		return courseInfos;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.me_course_item,
					parent, false);
			vh = new ViewHolder();
			vh.courseName = (TextView) convertView
					.findViewById(R.id.native_course_name);
			vh.grade = (TextView) convertView
					.findViewById(R.id.els_course_grade);
			vh.studyNumber = (TextView) convertView
					.findViewById(R.id.els_study_number);
			vh.courseCover = (SimpleDraweeView) convertView
					.findViewById(R.id.native_course_cover);
			vh.ivSelect = (ImageView) convertView
					.findViewById(R.id.els_have_select);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		fillHolderWithData(vh, itemList.get(position));
		return convertView;
	}

	private void fillHolderWithData(ViewHolder vh, MyCourseStudy info) {

		String courseName = info.getCourseName();

		// The cover is set before the early return, so it shows even for rows without course info.
		vh.courseCover.setImageURI(info.getCouserImage());
		// Without course info the cover and name are shown. Grade and progress are cleared and the
		// badge is hidden.
		if (info.getCourseInfo() == null) {
			vh.grade.setText("");
			vh.studyNumber.setText("");
			vh.ivSelect.setVisibility(View.GONE);
			vh.courseName.setText(courseName);
			return;
		}

		// A null score shows the fixed zero-score string. Otherwise the score is formatted through
		// the grade string resource.
		if (info.getCourseScore() == null) {
			vh.grade.setText(R.string.els_avgpoint_zero);
		} else {
			vh.grade.setText(ResourcesUtils.getString(
					R.string.els_course_grade, info.getCourseScore()));
		}

		// A non-null score time marks the course as finished and takes precedence over the current
		// step. Otherwise the step is turned into text by appending an empty string and mapped by
		// MeCourseUtil.getCourseStep, so step 2 is passed as "2".
		if (info.getGetScoreTime() != null) {
			vh.studyNumber.setText("已完成");
		} else {
			vh.studyNumber.setText(MeCourseUtil.getCourseStep(info
					.getCurrentStep() + ""));
		}
		
		// The three listed status strings show the marker and put three full-width spaces before
		// the name. Anything else hides the marker with GONE. The status must be non-null.
		if (info.getCourseStatus().equals("SELECTED") || info.getCourseStatus().equals("FINISHED") || info.getCourseStatus().equals("IN_PROGESS")) {
			vh.ivSelect.setVisibility(View.VISIBLE);
			courseName = "　　　"+courseName;
		}else{
			vh.ivSelect.setVisibility(View.GONE);
		}
		
		vh.courseName.setText(courseName);
	}

	private static class ViewHolder {
		TextView courseName;
		TextView studyNumber;
		TextView grade;
		SimpleDraweeView courseCover;
		ImageView ivSelect;
	}

}
