/*
 * Connects the study page view to StudyMainModel. Each public get method delegates to the model,
 * and the model later calls back the matching Success or Failed method, which updates
 * StudyMainView. mView and mModel are inherited from BaseMVPPresenter: the constructor attaches
 * the view, and initModel supplies a model bound to this presenter. A failure shows an error
 * message, and an empty latest list hides its section instead of showing it empty.
 */
package com.galmetra.android.defaults.activity.study.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.study.domain.StudyHeadBanner;
import com.galmetra.android.defaults.activity.study.model.StudyMainModel;
import com.galmetra.android.defaults.activity.study.view.StudyMainView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

import java.util.List;

public class StudyMainPresenter extends BaseMVPPresenter<StudyMainView, StudyMainModel> {

    /**
     * Only the view is attached here; the model comes from initModel below.
     */
    public StudyMainPresenter(StudyMainView studyMainView) {
        attachView(studyMainView);
    }

    /**
     * 获取常用应用模块列表
     */
    public void getCommonAppList() {
        mModel.getCommonModelList();
    }

    public void getCommonAppListFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
        // Null is passed to showCommonApps after the error, so the view's common app handling must
        // accept null.
        mView.showCommonApps(null);
    }

    public void getCommonAppListSuccess(List<MobileApp> mobileApps)
    {
        mView.showCommonApps(mobileApps);
    }



    /**
     * 获取用户自定义的Banner数据信息
     */
    public void getHeadBannerInfo() {
        mModel.getCustomBgImg();
    }

    public void getHeadBannerInfoFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    public void getHeadBannerInfoSuccess(StudyHeadBanner studyHeadBanner) {
        // A null banner is ignored, leaving the view's current image and title unchanged.
        if (studyHeadBanner != null) {
            mView.updateHeadBannerInfo(studyHeadBanner.getImgUrl(),studyHeadBanner.getTitle());
        }
    }

    /**
     * 获取最新微课列表
     */
    public void getLatestMicroCourseList() {
        mModel.getLatestMicroCourseList();
    }

    public void getLatestMicroCourseListFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    public void getLatestMicroCourseListSuccess(List<TimeMicroCourse> mMicroCourseList) {
        // The list is shown only when ListUtil reports items; otherwise the whole micro course
        // section is hidden.
        if (ListUtil.isNotEmptyList(mMicroCourseList)) {
            mView.showLatestMicroCourses(mMicroCourseList);
        } else {
            mView.hideLatestMicroCourseLayout();
        }
    }

    /**
     * 获取最新课程列表
     */
    public void getLatestCourseList() {
        mModel.getLatestCourseList();
    }

    public void getLatestCoursesFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    public void getLatestCoursesSuccess(List<LatestCourseInfo> latestCoursesList) {
        // The same rule as for micro courses applies: an empty result hides the course section.
        if (ListUtil.isNotEmptyList(latestCoursesList)) {
            mView.showLatestCourses(latestCoursesList);
        } else {
            mView.hideLatestCourseLayout();
        }
    }

    /**
     * 获取最新专题列表
     */
    public void getLatestSubjectList() {
        mModel.getLatestSubjectList();
    }

    public void getLatestSubjectListFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    public void getLatestSubjectListSuccess(List<CourseSubjectInfo> courseSubjectInfos) {
        if (ListUtil.isNotEmptyList(courseSubjectInfos)) {
            mView.showLatestSubject(courseSubjectInfos);
        } else {
            mView.hideLatestSubjectLayout();
        }
    }

    /**
     * Passing this presenter ties the model's callbacks to this instance, so each presenter owns
     * its own model.
     */
    @Override
    protected StudyMainModel initModel() {
        return new StudyMainModel(this);
    }
}
