package com.galmetra.android.defaults.activity.els.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;

/**
 * One course's details, and whether the user may load the course.
 */
public interface ElsCourseInfoView extends BaseMVPView {

	void showCourseInfo(ElsCourseInfo courseInfo);

	void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);
}
