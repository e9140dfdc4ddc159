package com.galmetra.android.defaults.activity.els.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.domain.OpenPhoneCourseStudyRecord;

/**
 * The course detail screen: playing an SCO, the user's study record, and the results of collecting, applying, sharing and removing the course.
 */
public interface ElsDetailsCourseView extends BaseMVPView {

	void playSco(ElsPlayerResult elsPlayerResult);

	void showOpenPhoneCourseStudyRecord(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord);

	void collectionOrCancelCourse(Boolean result);

	void showApplyCourse();

	void shareCourseToWb(Boolean result);

	void showremoveSelectedCourse(boolean result);
}
