/*
 * Declares the callbacks a home-screen view implements, so a presenter can push data into it and
 * show or hide its sections. The entries hand over lists or objects to display, toggle sections
 * through show/hide or open/close pairs, or request navigation or a course check with a course
 * object.
 */
package com.galmetra.android.defaults.activity.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.home.domain.StudyTask;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.uc.domain.IconResponse;

import java.util.List;
import java.util.Map;

/**
 * 首页View层
 */
public interface HomeView extends BaseMVPView {


    /**
     * 展示提醒信息
     */
    void showReminder(Map<String, Long> reminderData);

    /**
     * 显示apps数据
     */
    void showCommModel(List<MobileApp> listData);

    /**
     * 显示最新课程数据
     */
    void showLatestCoursesList(List<LatestCourseInfo> listData);

    /**
     * 隐藏最新课程布局
     */
    void hideLatestCoursesLayout();

    /**
     * 显示最新课程布局
     */
    void showLatestCoursesLayout();

    /**
     * 显示热门课程数据
     */
    void showHotInfos(List<ElsCourseInfo> listData);

    /**
     * 通知跳转到随身微课的学习多任务及详情
     */
    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse);

    /**
     * 显示直播数据
     */
    void showLiveInfos(List<NewsInfo> listData);

    /**
     * 显示最新数据
     */
    void showNewestInfos(List<NewsInfo> listData);

    /**
     * 显示图标
     */
    void showIcon(IconResponse.IconData data);

    /**
     * Paired with openSignFunction, which switches the sign-in feature back on.
     */
    void closeSignFunction();

    void openSignFunction();

    /**
     * Receives today's study tasks. showTodayTaskLayout and hideTodayTaskLayout control whether
     * their section is visible.
     */
    void showTodayTaskList(List<StudyTask> listData);

    /**
     * 展示签到成功的提示
     */
    void showSignSuccessToast(String message);

    /**
     * Paired with setSignBtnEnable to switch the sign-in button between disabled and enabled.
     */
    void setSignBtnDisable();

    void setSignBtnEnable();

    /**
     * 显示今日任务版块
     */
    void showTodayTaskLayout();

    /**
     * 隐藏今日任务版块
     */
    void hideTodayTaskLayout();

    /**
     * 显示BannerBoard数据
     */
    void showBannerBoard(List<PopularizeInfo> infordata);

    /**
     * 隐藏ARApp显示
     */
    void closeARFunction();

    /**
     * Counterpart of closeARFunction.
     */
    void openARFunction();

    /**
     * Receives the count of unfinished tasks as a plain int.
     */
    void showUncompleteTaskCount(int count);

    /**
     * Paired with hideTaskReadMore to show or hide the tasks' read-more entry.
     */
    void showTaskReadMore();

    void hideTaskReadMore();

    /**
     * 显示APP扩展模块内容
     */
    void showAppExtension(PopularizeInfo infordata);

    /**
     * 隐藏APP扩展模块显示
     */
    void hideAppExtension(AppErrorInfo errorInfo);

    /**
     * 通知跳转到随身微课点评页面
     */
    void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse);

    /**
     * 通知是否可以继续观看课程
     */
    void checkUserCanLoadCourse(String iframeUrl, ElsCourseVerification elsCourseVerification);
}
