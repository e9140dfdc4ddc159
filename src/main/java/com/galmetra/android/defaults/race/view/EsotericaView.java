/*
 * Screen contract for the story view: one callback shows an ExerciseCategory, two open a time
 * micro course's detail or whole-course review screen, and one looks up a course summary by course
 * id.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

public interface EsotericaView extends BaseMVPView{
	
	/** 
	 * 显示所有故事数据
	 * @param exerciseCategory
	 */
	public void showEsoterica(ExerciseCategory exerciseCategory);

	/**
	 * 跳转到时间微课详情页面
	 * */
	public void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse tmcCourse);

	/**
	 * 跳转到时间微课整课复习详情界面
	 * */
	public void navigationToTmcActionReviewActivity(TimeMicroCourse tmcCourse);

	/**
	 * 根据课程id查询时间微课session接口的地址
	 */
	public void toTmcCourseSummary(String courseId);
}
