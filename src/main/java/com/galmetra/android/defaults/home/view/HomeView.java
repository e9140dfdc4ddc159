/*
 * Declares the callbacks a home-screen presenter uses to drive its view. Most come as show/hide or
 * enable/disable pairs that toggle one section or control. The rest hand over loaded data, such as
 * headlines, rankings, banners, tasks, courses and app groups, or ask for navigation to a timed
 * micro course. Failures arrive as AppErrorInfo through the methods that take it.
 */
package com.galmetra.android.defaults.home.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.domain.StudyTask;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;
import java.util.Map;

public interface HomeView extends BaseMVPView {

    void showAppExtension(PopularizeInfo appExtension);

    void hideAppExtension(AppErrorInfo result);

    void showDailyHeadlineLayout();

    void hideDailyHeadlineLayout();

    void showHeadlineList(List<DailyHeadline> dailyHeadline);

    void showRankListMessage(List<RankList> rankList);

    void showRankListMessageError(AppErrorInfo appErrorInfo);

    void showBannerBoard(List<PopularizeInfo> banners);

    void openARFunction();

    void closeARFunction();

    void openSignFunction();

    void closeSignFunction();

    void showTodayTaskList(List<StudyTask> studyTasks);

    void showLatestCoursesList(List<LatestCourseInfo> courses);

    void showSignSuccessToast(String message);

    void setSignBtnDisable();

    void setSignBtnEnable();

    /**
     * Receives counts keyed by string rather than one total; the single total goes through
     * showUncompleteTaskCount instead.
     */
    void showReminder(Map<String, Long> uncompleteTaskCount);

    void showUncompleteTaskCount(int allUncompeteTaskCount);

    void showLatestCoursesLayout();

    void hideLatestCoursesLayout();

    void showTaskReadMore();

    void hideTaskReadMore();

    void hideTodayTaskLayout();

    void showTodayTaskLayout();

    void showCommModel(List<MobileApp> appGroupList);

    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse microCourse);

    void navigationToTmcActionReviewActivity(TimeMicroCourse microCourse);

    /**
     * Despite the get prefix, this method and getEimNoticeCount return nothing; each delivers a
     * count to the view.
     */
    void getDefaultNoticeCount(int noticeCount);

    void getEimNoticeCount(int eimNoticeCount);
}
