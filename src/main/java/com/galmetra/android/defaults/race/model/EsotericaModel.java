/*
 * Loads the Esoterica data and a linked TimeMicroCourse, and reports each result to the presenter
 * passed to the constructor. getEsotericaData queries RaceService by id and keyword;
 * getMultitaskCourse queries TmcService by course id. Both subscribe with
 * RxJavaUtil.applySchedulers and turn any Throwable into AppErrorInfo through ThrowableUtil, so
 * the presenter receives only domain objects or AppErrorInfo. The two requests are independent and
 * share only the presenter field.
 */
package com.galmetra.android.defaults.race.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.race.api.RaceService;
import com.galmetra.android.defaults.race.domain.ExerciseCategory;
import com.galmetra.android.defaults.race.presenter.EsotericaPresenter;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import rx.Observable;
import rx.Observer;

/**
 * <p> 专栏model </p>
 */
public class EsotericaModel extends BaseMVPModel{

    /**
     * 托管方法
     */
    private EsotericaPresenter presenter ;

    /**
     * 构造方法
     *
     * @param presenter 托管方法
     */
    public EsotericaModel(EsotericaPresenter presenter) {
        // The presenter receives every callback from both requests, so it must not be null.
        this.presenter = presenter ;
    }

    /**
     * 获取专栏数据
     * @param id id
     * @param keyWords 关键词
     */
    public void getEsotericaData(String id,String keyWords) {

        RaceService service =  ServiceManager.getService(RaceService.class) ;

        // id and keyWords go to the service unchanged; no checks for null or empty values are made
        // here.
        Observable<ExerciseCategory> observable = service.getExerciseEsoterica(id, keyWords);

        observable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ExerciseCategory>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e) ;

                        presenter.getEsotericaFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ExerciseCategory exerciseCategory) {

                        // Unlike getMultitaskCourse, this passes the result through without a null
                        // or emptiness check, so the presenter must handle whatever the service
                        // emits.
                        presenter.getEsotericaSuccess(exerciseCategory);
                    }
                });
    }


    /**
     *  根据课程id获取对应的课程
     *
     * @param courseId 课程id
     */
    public void getMultitaskCourse(String courseId) {

        TmcService tmcService = ServiceManager.getService(TmcService.class);

        // The course comes from TmcService, not RaceService; its result is sorted into three
        // outcomes in onNext below.
        Observable<TimeMicroCourse> observable = tmcService.findTmCourseByCourseId(courseId) ;

        observable.compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Request failures and a null course both end in getMultitaskCourseError,
                        // so the presenter can tell them apart only by the AppErrorInfo contents.
                        presenter.getMultitaskCourseError(appErrorInfo);
                    }

                    @Override
                    public void onNext(TimeMicroCourse timeMicroCourse) {
                        // Only a course with a non-empty item list goes to
                        // getMultitaskCourseSuccess; one with no items is sent to the course
                        // summary by its id instead, and a missing course is reported as an error.
                        if (timeMicroCourse != null && ListUtil
                                                           .isNotEmptyList(timeMicroCourse.getCourseItems())) {
                            presenter.getMultitaskCourseSuccess(timeMicroCourse);
                        } else if (timeMicroCourse != null) {
                            presenter.toTmcCourseSummary(timeMicroCourse.getId());
                        } else {
                            // A new AppErrorInfo carries only the fixed cause text set below; no
                            // other field of it is filled here.
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setCause("数据不正确");
                            presenter.getMultitaskCourseError(appErrorInfo);
                        }
                    }
                });
    }
}
