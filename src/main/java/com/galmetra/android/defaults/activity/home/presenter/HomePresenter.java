/*
 * Presenter for the home screen. Each public request method forwards to the model, and the paired
 * Success/Failed methods turn results into view calls. Signing spans three flows:
 * getSignSettingStatus opens or closes the feature, getDailySignInfo enables or disables the
 * button from this week's sign records, and a successful goToSign disables it. Only signing and
 * the multitask course lookup show progress, and their callbacks hide it on both outcomes. Some
 * success callbacks show a section only when the data passes a check and hide it otherwise.
 */
package com.galmetra.android.defaults.activity.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.domain.DailySignInfo;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.home.domain.RankList;
import com.galmetra.android.defaults.activity.home.domain.StudyTask;
import com.galmetra.android.defaults.activity.home.domain.ToDoTaskInfo;
import com.galmetra.android.defaults.activity.home.model.HomeModel;
import com.galmetra.android.defaults.activity.home.util.HomeUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.home.view.HomeView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.tmc.util.TmcUtil;
import com.galmetra.android.defaults.activity.uc.domain.IconResponse;

import java.util.List;
import java.util.Map;

public class HomePresenter extends BaseMVPPresenter<HomeView, HomeModel> {

    /**
     * 构造函数.
     *
     * @param iHomeView IView
     */
    public HomePresenter(HomeView iHomeView) {
        //绑定view
        attachView(iHomeView);
    }

    @Override
    protected HomeModel initModel() {
        // The model is built with this presenter so it can reach the callbacks below.
        return new HomeModel(this);
    }

    public void getCommonModelList() {
        mModel.getCommonModelList();
    }

    public void getCommonModelListSuccess(List<MobileApp> mobiles) {
        mView.showCommModel(mobiles);
    }

    public void getCommonModelListFailed(AppErrorInfo errorInfo) {
        // After the error, null is still passed to showCommModel, so the view has to cope with a
        // null list on failure.
        mView.showErrorMessage(errorInfo);
        mView.showCommModel(null);
    }

    /**
     * 获取热学.
     */
    public void getHot() {
        mModel.getHotInfo();
    }

    /**
     * 获取pic.
     */
    public void getIconPic(String key) {
        mModel.getCommonPicList(key);
    }

    /**
     * 获取最新信息.
     */
    public void getNewest() {
        mModel.getNewestInfo();
    }

    /**
     * 获取直播信息.
     */
    public void getLive() {
        mModel.getLiveInfo();
    }

    public void getIconListSuccess(IconResponse.IconData iconObject) {
        mView.showIcon(iconObject);
    }

    public void getHotSuccess(List<ElsCourseInfo> infoList) {
        mView.showHotInfos(infoList);
    }

    public void getNewestSuccess(List<NewsInfo> infoList) {
        mView.showNewestInfos(infoList);
    }

    public void getLiveSuccess(List<NewsInfo> infoList) {
        mView.showLiveInfos(infoList);
    }

    /**
     * 加载应用推广信息.
     */
    public void loadAppExtension() {
        mModel.getAppExtension();
    }

    public void getloadAppExtensionSuccess(PopularizeInfo appExtension) {
        // All three must be present: for example, a non-null info whose resource id is null is not
        // shown. Nothing is hidden either, so the view keeps its previous state.
        if (appExtension != null && appExtension.getLinkUrl() != null && appExtension.getResourceId() != null) {
            mView.showAppExtension(appExtension);
        }
    }

    public void getloadAppExtensionFailed(AppErrorInfo errorInfo) {
        // Failure is the only path here that explicitly hides the extension area.
        mView.hideAppExtension(errorInfo);
    }

    /**
     * 获取最新课程.
     */
    public void getLatestCourses() {
        mModel.getLatestCourses();
    }

    public void checkUserCanLoadCourse(boolean isU3dRes, String coursewareId) {
        mModel.checkUserCanLoadCourse(isU3dRes, coursewareId);
    }

    public void getcheckUserCanLoadCourseSuccess(String code, ElsCourseVerification status) {
        mView.checkUserCanLoadCourse(code, status);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取最新课程UI.
     */
    public void getLatestCoursesSuccess(List<LatestCourseInfo> latestCourseInfos) {
        // An empty result hides the section instead of leaving an empty layout, while a failure
        // only shows an error and leaves the layout as it was.
        if (ListUtil.isNotEmptyList(latestCourseInfos)) {
            mView.showLatestCoursesLayout();//展示最新课程ui
            mView.showLatestCoursesList(latestCourseInfos);//填充数据
        } else {
            mView.hideLatestCoursesLayout();
        }
    }

    /**
     * 获取最新课程UI.
     */
    public void getLatestCoursesFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取签到功能开启状态.
     */
    public void getSignSettingStatus() {
        mModel.getSignSettingStatus();
    }

    public void getSignSettingStatusSuccess(boolean signStatus) {
        // The server flag alone decides whether signing is open. The button's enabled state is set
        // separately from the daily sign records.
        if (signStatus) {
            mView.openSignFunction();
        } else {
            mView.closeSignFunction();
        }
    }

    /**
     * 签到.
     */
    public void goToSign() {
        // Progress stays up until signSuccess or signFailed runs, so the model must call one of
        // them for every sign attempt.
        mView.showProgress();
        mModel.goToSign();
    }

    /**
     * 签到失败.
     *
     * @param errorInfo error
     */
    public void signFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 签到成功.
     *
     * @param track track
     */
    public void signSuccess(String track) {
        mView.hideProgress();
        mView.showSignSuccessToast(track);
        // Disabling the button matches the state getDailySignInfoSuccess sets once today is among
        // the signed days.
        mView.setSignBtnDisable();
    }

    /**
     * 获取今日任务i.
     */
    public void getTodayTaskList() {
        mModel.getTodayTaskList();
    }

    public void getTodayTaskListSuccess(ToDoTaskInfo todoTask) {
        // A null info and an empty open task list both hide the whole section, so nothing stale
        // stays visible.
        if (todoTask != null) {
            List<StudyTask> todayTaskList = todoTask.getOpenCommon();
            if (ListUtil.isNotEmptyList(todayTaskList)) {
                mView.showTodayTaskLayout();
                // The undone count comes from the info object rather than from the list size.
                mView.showUncompleteTaskCount(todoTask.getUnDoneCount());
                mView.showTodayTaskList(todayTaskList);
                // The read-more entry depends on the list size. With 3 tasks it is hidden, and
                // with 4 or more it is shown.
                if (4 <= todayTaskList.size()) {
                    mView.showTaskReadMore();
                } else {
                    mView.hideTaskReadMore();
                }
            } else {
                mView.hideTodayTaskLayout();
            }
        } else {
            mView.hideTodayTaskLayout();
        }
    }

    public void getTodayTaskListFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取签到状态.
     */
    public void getDailySignInfo() {
        mModel.getDailySignInfo();
    }

    public void getDailySignInfoSuccess(List<DailySignInfo> dailySignInfoList) {
        //没有任何签到信息,签到按钮可点击
        if (ListUtil.isNotEmptyList(dailySignInfoList)) {
            //如果当前天包含在数组中，则已经签到
            if (HomeUtil.getSignDaysNumByWeekInfo(dailySignInfoList).contains(HomeUtil.getCurrentDayOfWeek())) {
                // The current day was found among the signed days, so signing again is blocked.
                mView.setSignBtnDisable();
            } else {
                mView.setSignBtnEnable();
            }
        } else {
            mView.setSignBtnEnable();
        }
    }

    public void getDailySignInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取小红点.
     */
    public void getAppNoticeInfo() {
        mModel.getAppNoticeInfo();
    }

    public void getAppNoticeInfoSuccess(Map<String, Long> mobiles) {

        // A null or empty map leaves the reminders as they were. Otherwise the whole map goes to
        // the view.
        if (mobiles != null && mobiles.size() != 0) {
            mView.showReminder(mobiles);
            Long count = 0L;
            if (mobiles != null && mobiles.size() != 0) {
                for (Long value : mobiles.values()) {
                    count += value;
                }
            }
        }
    }

    public void getAppNoticeInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取任务牛人榜前三.
     */
    public void getTopThreeRanksByType() {
        mModel.getTopThreeRanksByType();
    }

    public void getTopThreeRanksByTypeSuccess(List<RankList> rankLists) {
        // An empty result is routed to the failure callback with null error info, and a non-empty
        // list is not passed to the view here.
        if (ListUtil.isEmptyList(rankLists)) {
            getTopThreeRanksByTypeFailed(null);
        }
    }

    public void getTopThreeRanksByTypeFailed(AppErrorInfo errorInfo) {
    }

    /**
     * 获取拓展.
     */
    public void getBannerInfo() {
        mModel.getExtenstionInfo();
    }

    public void getBannerInfoSuccess(List<PopularizeInfo> infoList) {
        // The banner board is shown only for a list that passes ListUtil. Otherwise the view is
        // left unchanged.
        if (ListUtil.isNotEmptyList(infoList)) {
            mView.showBannerBoard(infoList);
        }
    }

    public void getBannerInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 获取多任务主课程信息.
     *
     * @param scoId MultiTask
     */
    public void getMultitaskCourseInfo(String scoId) {
        mView.showProgress();
        mModel.getMultitaskCourse(scoId);
    }

    public void getMultitaskCourseSuccess(TimeMicroCourse microCourse) {
        mView.hideProgress();
        // TmcUtil decides the target: a course counted as fully complete opens the review screen,
        // and any other opens the multitask and details screen.
        if (TmcUtil.isCompleteAllCourse(microCourse)) {
            mView.navigationToTmcActionReviewActivity(microCourse);
        } else {
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(microCourse);
        }
    }

    /**
     * Used when the model supplies its own error info. getMultitaskCourseFailed covers the case
     * where no error info is supplied.
     */
    public void getMultitaskCourseError(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }


    public void getMultitaskCourseFailed() {
        mView.hideProgress();
        // The error info is built here with a fixed code and a cause that reads "data is
        // incorrect", because this path receives none from the model.
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("error data");
        errorInfo.setCause("数据不正确");
        mView.showErrorMessage(errorInfo);
    }

    public void getARSettingStatus() {
        mModel.getARSettingStatus();
    }

    public void getARSettingStatusSuccess(boolean ARStatus) {
        // The server flag alone decides whether the AR feature is opened or closed.
        if (ARStatus) {
            mView.openARFunction();
        } else {
            mView.closeARFunction();
        }
    }
}
