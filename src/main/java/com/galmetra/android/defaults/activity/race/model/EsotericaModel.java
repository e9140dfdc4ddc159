/*
 * Loads two kinds of course data for EsotericaPresenter: a course's exercise category for a source
 * channel from RaceService, and a time micro course from TmcService. Each call is one request run
 * through RxJavaUtil.applySchedulers. Thrown errors are turned into AppErrorInfo before they reach
 * the presenter. The micro course result goes to one of three presenter callbacks, depending on
 * whether the course is present and whether it has course items.
 */
package com.galmetra.android.defaults.activity.race.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.race.api.RaceService;
import com.galmetra.android.defaults.activity.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.activity.race.presenter.EsotericaPresenter;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

import rx.Observer;

public class EsotericaModel extends BaseMVPModel {
    private EsotericaPresenter esotericaPresenter;

    public EsotericaModel(EsotericaPresenter esotericaPresenter) {
        this.esotericaPresenter = esotericaPresenter;
    }

    public void getEsotericaData(String courseId, String sourceChannel) {
        ServiceManager.getService(RaceService.class).getExerciseEsoterica(courseId, sourceChannel)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ExerciseCategory>() {
                    @Override
                    public void onError(Throwable throwable) {

                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        esotericaPresenter.getEsotericaFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ExerciseCategory esotericaData) {
                        esotericaPresenter.getEsotericaSuccess(esotericaData);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * Requests the micro course for courseId. A thrown error and a null result both end in
     * getMultitaskCourseError, so the presenter has a single failure path for this call.
     */
    public void getMultitaskCourse(String courseId) {
        ServiceManager.getService(TmcService.class).findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onError(Throwable throwable) {

                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        esotericaPresenter.getMultitaskCourseError(appErrorInfo);
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        // There are three outcomes. A course with a non-empty item list goes to
                        // getMultitaskCourseSuccess. A course whose item list ListUtil reports as
                        // empty goes to toTmcCourseSummary with only its id. A null course is
                        // treated as a failure.
                        if (timeMicroCourse != null&& ListUtil.isNotEmptyList(timeMicroCourse.getCourseItems())) {
                            //只有课程列表不为空才去查询课程信息
                            esotericaPresenter.getMultitaskCourseSuccess(timeMicroCourse);
                        }else if (timeMicroCourse != null) {

                            esotericaPresenter.toTmcCourseSummary(timeMicroCourse.getId());
                        }else{
                            // A null emission carries no throwable, so an AppErrorInfo is built by
                            // hand with a fixed cause text instead of going through ThrowableUtil.
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("数据不正确");
                            esotericaPresenter.getMultitaskCourseError(appErrorInfo);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
