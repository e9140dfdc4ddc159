/*
 * Learning list callbacks: given a course, the presenter sends the screen either to the action
 * review page or to the multitask and details page.
 */
package com.galmetra.android.defaults.activity.tmc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

/**
 * The screen that TmcMainLearningPresenter drives (implemented by TmcMainLearningFragment).
 */
public interface TmcMainLearningView extends BaseMVPView {
    void navigationToTmcActionReviewActivity(TimeMicroCourse courseInfo);
    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse courseInfo);
}
