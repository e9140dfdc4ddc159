/*
 * View contract with one display callback for an ExerciseCategory and three navigation callbacks.
 * Two of the navigation callbacks take a whole TimeMicroCourse, while the course-summary one takes
 * only a String course id, so callers must pass the form each method expects.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

public interface EsotericaView extends BaseMVPView{

	/***
	 * 显示秘籍数据
	 * @param exerciseCategory
	 */
	void showEsoterica(ExerciseCategory exerciseCategory);

	/***
	 * 跳转到课程详情
	 * @param tmcCourse
	 */
	void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse tmcCourse);

	/***
	 * 跳转到课程答疑页面
	 * @param courseId
	 */
	void toTmcCourseSummary(String courseId);


	/***
	 * 跳转到复习(行动学习)
	 * @param actionReviewId
	 */
	void navigationToTmcActionReviewActivity(final TimeMicroCourse actionReviewId);
}
