/*
 * Loads the study page's data and hands each result to the presenter it was built with. Each
 * network loader starts one RxJava request through ServiceManager, applies RxJavaUtil's
 * schedulers, and routes onNext to a presenter success callback and onError, after converting the
 * Throwable to an AppErrorInfo, to the matching failure callback. Each request's Subscription is
 * kept in its own field so detachModel can cancel it while still active. One loader instead builds
 * a fixed app list from local data and reports it at once.
 */
package com.galmetra.android.defaults.activity.study.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.square.api.SquareService;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.study.api.StudyService;
import com.galmetra.android.defaults.activity.study.constants.StudyConstants;
import com.galmetra.android.defaults.activity.study.domain.StudyHeadBanner;
import com.galmetra.android.defaults.activity.study.presenter.StudyMainPresenter;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.Observer;

public class StudyMainModel extends BaseMVPModel {

    /**
     * 查询最新专题
     */
    private Subscription mSubjectscription;

    /**
     * 微课任务
     */
    private Subscription mTaskSubscription;

    /**
     * 最新课程
     */
    private Subscription mLatestCoursesSubscription;

    /**
     * 获取用户自定义头图
     */
    private Subscription mCustomImgSubscription;

    /**
     * 获取常用模块列表
     */
    private Subscription mCommModelSubscription;

    /**
     * Receives every result and error from this model; it is set once in the constructor.
     */
    private StudyMainPresenter mStudyMainPresenter;

    public StudyMainModel(StudyMainPresenter studyMainPresenter) {
        this.mStudyMainPresenter = studyMainPresenter;
    }

    /**
     * Unsubscribes each request that is still active so no callback reaches the presenter after
     * detach. The null checks cover loaders that were never called, and the isUnsubscribed checks
     * skip requests that already finished. Each loader overwrites its field, so only the most
     * recent subscription per request is tracked here.
     */
    @Override
    protected void detachModel() {
        if (mSubjectscription != null && !mSubjectscription.isUnsubscribed()) {
            mSubjectscription.unsubscribe();
        }

        if (mTaskSubscription != null && !mTaskSubscription.isUnsubscribed()) {
            mTaskSubscription.unsubscribe();
        }

        if (mLatestCoursesSubscription != null && !mLatestCoursesSubscription.isUnsubscribed()) {
            mLatestCoursesSubscription.unsubscribe();
        }

        if (mCustomImgSubscription != null && !mCustomImgSubscription.isUnsubscribed()) {
            mCustomImgSubscription.unsubscribe();
        }

        if (mCommModelSubscription != null && !mCommModelSubscription.isUnsubscribed()) {
            mCommModelSubscription.unsubscribe();
        }
    }

    /**
     * 获取常用应用列表
     */
    public void getCommonModelList() {
        // Requests the apps configured for the STUDY_PAGE position on the android platform,
        // passing the installed version name read through AppInfoUtil.
        mCommModelSubscription = ServiceManager.getService(SquareService.class).listMobileAppByConditionNew("STUDY_PAGE", "android", AppInfoUtil.getVersionName(MainApplication.getInstance())).compose(RxJavaUtil.<List<MobileApp>>applySchedulers())
                .subscribe(new Observer<List<MobileApp>>() {

                    // Nothing happens on completion, because the whole list arrives in onNext.
                    @Override public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to AppErrorInfo so the presenter handles one error
                        // type; on this failure the presenter also passes null to the view's
                        // common app list.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mStudyMainPresenter.getCommonAppListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<MobileApp> mobileApps) {
                        // The raw response goes through
                        // MobileAppLocalDataSource.getFilterMobileApps first, so the view receives
                        // the filtered list rather than everything the server sent.
                        mStudyMainPresenter.getCommonAppListSuccess(MobileAppLocalDataSource.getFilterMobileApps(mobileApps));
                    }
                });
    }

    //请求已配置的常用模块信息 测试数据
    public void getCommonModelList1(){

        // Fixed app codes in the order they are meant to appear; the nested loop below keeps this
        // order in the result.
        List<String> moArray = new ArrayList<>();
        moArray.add("up_my_course");
        moArray.add("els_course_center");
        moArray.add("els_subject_manage");
        moArray.add("oem_user");
        moArray.add("els_my_road_map");
        moArray.add("km_user");
        moArray.add("qsm_user");

        // Looks up local MobileApp entries for these codes; the order they come back in is not
        // relied on.
        List<MobileApp> mobileApps = MobileAppLocalDataSource.getMobileListByCode(moArray);
        List<MobileApp> tmpMobileApps = new ArrayList<>();
        // The outer loop runs over codes and the inner one over found apps, so the output follows
        // moArray's order: for codes A, B and found apps [B, A] the result is [A, B]. A code with
        // no match is skipped, and two local apps sharing a code are both added.
        for (int i= 0;i<moArray.size();i++) {
            for (int j= 0;j<mobileApps.size();j++) {
                MobileApp mobileApp = mobileApps.get(j);
                if (mobileApp.getAppCode().equals(moArray.get(i))) {
                    tmpMobileApps.add(mobileApp);
                }
            }
        }

        // Reported synchronously on the caller's thread, with no subscription for detachModel to
        // cancel.
        mStudyMainPresenter.getCommonAppListSuccess(tmpMobileApps);

    }

    /**
     * 获取用户自定义的Banner数据信息
     */
    public void getCustomBgImg() {
        // Fetches the head banner through StudyService; the presenter ignores a null banner
        // delivered to onNext.
        mCustomImgSubscription = ServiceManager.getService(StudyService.class).getStudyBannerInfo().compose(RxJavaUtil.<StudyHeadBanner>applySchedulers())
                .subscribe(new Observer<StudyHeadBanner>() {
                    @Override public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // On failure only an error message is shown, and the banner already on
                        // screen stays as it is.
                        mStudyMainPresenter.getHeadBannerInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(StudyHeadBanner studyHeadBanner) {
                        mStudyMainPresenter.getHeadBannerInfoSuccess(studyHeadBanner);
                    }
                });
    }

    /**
     * 获取最新课程的列表
     */
    public void getLatestCourseList() {
        // Asks ElsService for the latest courses, limited to LATEST_COURSES_COUNT, which is 9.
        mLatestCoursesSubscription = ServiceManager.getService(ElsService.class).listLatestCourse(StudyConstants.LATEST_COURSES_COUNT).compose(RxJavaUtil.<List<LatestCourseInfo>>applySchedulers())
                .subscribe(new Observer<List<LatestCourseInfo>>() {

                    @Override public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mStudyMainPresenter.getLatestCoursesFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> latestCoursesList) {
                        // A list that ListUtil reports as empty makes the presenter hide the whole
                        // course section instead of showing it empty.
                        mStudyMainPresenter.getLatestCoursesSuccess(latestCoursesList);
                    }
                });
    }

    /**
     * 获取最新微课列表
     */
    public void getLatestMicroCourseList() {
        // The micro course request is stored in mTaskSubscription, which is the field detachModel
        // cancels for it; unlike the other list loaders it sends no count.
        mTaskSubscription =
                ServiceManager.getService(TmcService.class).listLatestReleasedMicroCourse().compose(RxJavaUtil.<List<TimeMicroCourse>>applySchedulers())
                        .subscribe(new Observer<List<TimeMicroCourse>>() {

                            @Override public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                                mStudyMainPresenter.getLatestMicroCourseListFailed(appErrorInfo);
                            }

                            @Override
                            public void onNext(List<TimeMicroCourse> timeMicroCourses) {
                                mStudyMainPresenter.getLatestMicroCourseListSuccess(timeMicroCourses);
                            }
                        });
    }

    /**
     * 获取最新专题列表
     */
    public void getLatestSubjectList() {

        // Requests LATEST_SUBJECT_COUNT subjects, which is 4, and keeps the subscription in
        // mSubjectscription for detachModel.
        mSubjectscription =
                ServiceManager.getService(ElsService.class).listLatestSubject(StudyConstants.LATEST_SUBJECT_COUNT).compose(RxJavaUtil.<List<CourseSubjectInfo>>applySchedulers())
                        .subscribe(new Observer<List<CourseSubjectInfo>>() {

                            @Override public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                                mStudyMainPresenter.getLatestSubjectListFailed(appErrorInfo);
                            }

                            @Override
                            public void onNext(List<CourseSubjectInfo> courseSubjectInfos) {
                                mStudyMainPresenter.getLatestSubjectListSuccess(courseSubjectInfos);
                            }
                        });
    }
}
