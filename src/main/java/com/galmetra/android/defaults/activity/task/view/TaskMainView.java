/*
 * Navigation callbacks the presenter calls after a course loads: one for a fully completed course
 * and one for every other case.
 */
package com.galmetra.android.defaults.activity.task.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

public interface TaskMainView extends BaseMVPView {

    void navigationToTmcActionReviewActivity(TimeMicroCourse course);

    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse course);
}
