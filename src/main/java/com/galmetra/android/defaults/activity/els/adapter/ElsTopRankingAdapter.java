/*
 * Shows a paged list of hot-ranked courses, and each row is marked hot with its cover, title,
 * learner count and average grade. The BaseListViewAdapter superclass calls loadData to fetch rows
 * and getItemView to draw each one from its itemList. loadData asks ElsService for the MONTH hot
 * ranking with a page size of ten. getItemView reuses rows through a tagged ViewHolder and hands
 * the course at that position to fillHolderWithData.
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

import java.util.List;

public class ElsTopRankingAdapter extends BaseListViewAdapter<ElsCourseInfo>{

	private LayoutInflater mInflater;
	private Fragment mFragment;

	public ElsTopRankingAdapter(TbcListView listView,Fragment fragment) {
		super(listView);
		mInflater = LayoutInflater.from(fragment.getActivity());
		mFragment=fragment;
	}

	/**
	 * Every row gets the hot mark, and courses whose status is SELECTED, FINISHED or IN_PROGESS
	 * also show the selected icon. getCourseStatus must not return null here, because equals is
	 * called on it directly.
	 */
	private void fillHolderWithData(ViewHolder viewHolder, final ElsCourseInfo courseInfo) {
		String courseName=courseInfo.getCourseTitle();
		viewHolder.courseCover.setImageURI(courseInfo.getCoverImgUrl());
		//热门
		viewHolder.ivCourseMark.setImageResource(R.drawable.img_course_hot);
		viewHolder.ivCourseMark.setVisibility(View.VISIBLE);

		if(courseInfo.getCourseStatus().equals("SELECTED")
				||courseInfo.getCourseStatus().equals("FINISHED")
				||courseInfo.getCourseStatus().equals("IN_PROGESS")){
			viewHolder.imageViewSelect.setVisibility(View.VISIBLE);
			// Three full-width spaces move the title's start inward while the selected icon is
			// visible; other titles are set unchanged.
			courseName="　　　"+courseName;
		}else{
			viewHolder.imageViewSelect.setVisibility(View.GONE);
		}
		viewHolder.courseName.setText(courseName);
		viewHolder.studyNumber.setText(ResourcesUtils.getString(R.string.els_course_number,courseInfo.getSelectCount()));

		// A missing average falls back to the fixed zero-grade string rather than formatting null.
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
			// Inflated against the parent without attaching, since the list adds the row itself.
			convertView=mInflater.inflate(R.layout.els_courses_item, parent, false);
			viewHolder =new ViewHolder();
			viewHolder.courseName=(TextView) convertView.findViewById(R.id.native_course_name);
			viewHolder.ivCourseMark=(ImageView) convertView.findViewById(R.id.iv_course_mark);
			viewHolder.studyNumber=(TextView) convertView.findViewById(R.id.els_study_number);
			viewHolder.grade=(TextView) convertView.findViewById(R.id.els_course_grade);
			viewHolder.courseCover=(SimpleDraweeView) convertView.findViewById(R.id.native_course_cover);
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
		// The request below takes only the MONTH period and not the page, so the page size set
		// here is not sent to the service.
		page.setPageSize(10);
		List<ElsCourseInfo> listInfos = null;
		try {
			ElsService elsService = ServiceManager.getCallService(ElsService.class);
			listInfos = elsService.loadHotRankCourseList("MONTH").execute().body();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.error("获取热门排行课程列表接口为：loadHotRankCourseList", e);
		}
		page.setRows(listInfos);
		return page;

	}

	private static class ViewHolder {
		TextView courseName;
		TextView studyNumber;
		TextView grade;
		ImageView imageViewSelect;
		SimpleDraweeView courseCover;
		ImageView ivCourseMark;
	}

	@Override
	protected void updateMainView(Message msg) {
		
	}
}
