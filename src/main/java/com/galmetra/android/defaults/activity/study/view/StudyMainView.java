/*
 * Declares the calls a view must take under BaseMVPView. One call takes a course id and an image
 * URL. Three calls take lists of CourseSubjectInfo, LatestCourseInfo and TimeMicroCourse, and
 * three matching hide calls take no arguments. One call takes a MobileApp list.
 */
package com.galmetra.android.defaults.activity.study.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

import java.util.List;

public interface StudyMainView extends BaseMVPView {
    void updateHeadBannerInfo(String courseId, String imgUrl);

    void showLatestSubject(List<CourseSubjectInfo> latestSubjectInfo);

    void showLatestCourses(List<LatestCourseInfo> latestCushSyncInfo);

    void showLatestMicroCourses(List<TimeMicroCourse> latestMicroCourseInfo);

    void hideLatestSubjectLayout();

    void hideLatestCourseLayout();

    void hideLatestMicroCourseLayout();

    void showCommonApps(List<MobileApp> list);

}
