/*
 * Backs the course detail screen: it sends course actions (enrol, share, select, remove a
 * selection, collect or un-collect) to ElsService and reports each outcome to the presenter
 * through a matching success or failure method. It also assembles the data the player needs. Four
 * remote sources supply course info, the synced course study record, the matching SCO entry and
 * that SCO's study record. Each source caches what it receives into a local data source. zip then
 * joins the four into one ElsPlayerResult. The presenter given at construction is the only state
 * every action shares, and the assembly's subscription is kept in the inherited mSubscription.
 */
package com.galmetra.android.defaults.activity.els.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.activity.els.presenter.ElsDetailsCoursePresenter;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func4;
import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

/**
 * 课程详情Model
 */
public class ElsDetailsCourseModel extends BaseMVPModel {

    /**
     * Assigned only in the constructor. Every success and failure callback below reports to it, so
     * it must be non-null before any action is started.
     */
    private ElsDetailsCoursePresenter elsDetailsCoursePresenter;

    public ElsDetailsCourseModel(ElsDetailsCoursePresenter elsDetailsCoursePresenter) {
        this.elsDetailsCoursePresenter = elsDetailsCoursePresenter;
    }

    /**
     * Adds no teardown of its own to the base class.
     */
    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * 获取课程信息
     *
     * @return ha 类型
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
        // Fetches the course remotely and caches a non-null result in the local course store
        // before passing it on unchanged. A null course is emitted as null without being cached,
        // so the assembled result can carry a null course.
        return ServiceManager.getService(ElsService.class).getCourseById(courseId)
                .flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                        if (elsCourseInfo != null) {
                            //保存课程信息
                            ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                        }
                        return Observable.just(elsCourseInfo);
                    }
                });
    }

    /**
     * 获取课程学习记录信息
     *
     * @param courseId 课程ID
     * @return ha 类型
     */
    private Observable<ElsCourseStudyRecord> getElsCourseStudyRecordObservable(String courseId, String scoId) {
        //构造请求的数据
        List<ElsCourseStudyRecord> uploadRecords = new ArrayList<>();
        //从数据库取数据封装请求数据
        ElsCourseStudyRecord courseStudyRecord = ElsCourseStudyRecordLocalDataSource.
                getElsCourseStudyRecordByCourseId(courseId);
        //如果本地课程记录为空，重下封装
        if (courseStudyRecord == null) {
            // There is no local record yet, so an empty one is built for this course and the
            // current user with zero rate and time. This way the upload list always carries
            // exactly one record for courseId.
            courseStudyRecord = new ElsCourseStudyRecord();
            //封装课程ID
            courseStudyRecord.setCourseId(courseId);
            //封装用户ID
            courseStudyRecord.setUserId(MainApplication.getUserId_2());
            //课程学习记录
            courseStudyRecord.setScoStudyRecordList(null);
            //封装学习速率
            courseStudyRecord.setStudyRate(0.0f);
            //封装学习时长
            courseStudyRecord.setStudyTime(0l);
        } else {
            //本地封装学习记录
            courseStudyRecord.setScoStudyRecordList(ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId));
        }
        // The list always holds exactly one entry, and it is sent under the key clientRecords.
        uploadRecords.add(courseStudyRecord);
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Map<String, List<ElsCourseStudyRecord>> params = new HashMap<>();
        params.put("clientRecords", uploadRecords);

        // The server answers the upload with a list of records. The first record whose course id
        // equals courseId is saved locally and emitted, and the rest are ignored. For example,
        // with a reply [A, B] where only B matches, B is saved and emitted. A null list or no
        // match emits null, which zip keeps as a null field.
        return elsService.syncForApp(params, true, false, false)
                .flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {

                    @Override
                    public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> courseStudyRecords) {
                        if (courseStudyRecords != null) {
                            for (int i = 0; i < courseStudyRecords.size(); i++) {
                                ElsCourseStudyRecord studyRecord = courseStudyRecords.get(i);
                                // courseId is the receiver of equals, so it must not be null here.
                                if (courseId.equals(studyRecord.getCourseId())) {
                                    //保存课程学习记录数据
                                    ElsCourseStudyRecordLocalDataSource.saveElsCourseStudyRecord(studyRecord);
                                    return Observable.just(studyRecord);
                                }
                            }
                        }

                        return Observable.just(null);
                    }
                });
    }

    /**
     * 获取课程学习记录信息SCO信息
     *
     * @return ha 类型
     */
    private Observable<ElsScoInfo> getElsScoInfoObservable(final String courseId, final String scoId) {
        // The whole SCO list is cached before the search, so every SCO is stored even when none
        // matches. The first SCO whose id equals scoId is emitted, otherwise null.
        return ServiceManager.getService(ElsService.class).getCourseScoList(courseId)
                .flatMap(new Func1<List<ElsScoInfo>, Observable<ElsScoInfo>>() {
                    @Override
                    public Observable<ElsScoInfo> call(List<ElsScoInfo> elsScoInfos) {
                        if (elsScoInfos != null) {
                            //保存课程sco数据
                            ElsCourseLocalDataSource.saveScoList(elsScoInfos);

                            for (int i = 0; i < elsScoInfos.size(); i++) {
                                ElsScoInfo elsScoInfo = elsScoInfos.get(i);
                                if (scoId.equals(elsScoInfo.getScoId())) {
                                    return Observable.just(elsScoInfo);
                                }
                            }
                        }

                        return Observable.just(null);
                    }
                });
    }

    /**
     * 获取课程学习记录信息SCO学习进度信息
     *
     * @return ha 类型
     */
    private Observable<ElsScoStudyRecord> getElsScoStudyRecordObservable(final String courseId, final String scoId) {

        // Runs its own course-record sync, then takes this SCO's record from the synced course
        // record's list after caching that entire list. The loop never stops early, so when ids
        // repeat the last match wins. With no course record, no list or no match, it falls back to
        // the locally stored record for scoId, which may itself be null.
        return getElsCourseStudyRecordObservable(courseId, scoId).flatMap(new Func1<ElsCourseStudyRecord, Observable<ElsScoStudyRecord>>() {
            @Override
            public Observable<ElsScoStudyRecord> call(ElsCourseStudyRecord elsCourseStudyRecord) {
                ElsScoStudyRecord result = null;

                if (elsCourseStudyRecord != null) {
                    List<ElsScoStudyRecord> elsScoStudyRecords = elsCourseStudyRecord.getScoStudyRecordList();
                    if (elsScoStudyRecords != null) {
                        //保存所有学习记录信息
                        ElsScoStudyRecordLocalDataSource.saveElsScoStudyRecordList(elsScoStudyRecords);

                        for (int i = 0; i < elsScoStudyRecords.size(); i++) {
                            ElsScoStudyRecord elsScoStudyRecord = elsScoStudyRecords.get(i);
                            if (scoId.equals(elsScoStudyRecord.getScoId())) {
                                result = elsScoStudyRecord;
                            }
                        }
                    }
                }
                //学习记录有数据，直接返回，否则从数据库取
                if (result == null) {
                    result = ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordById(scoId);
                }

                return Observable.just(result);
            }
        });
    }

    /**
     * 更行金币信息
     *
     * @param referId 所学课程ID
     */
    public static void addCoinAmountInfo(String referId) {
        // Static, so it works without a presenter. It builds a course-completion coin request for
        // the current user, tagged with appCode els and the given referId, and starts it. The
        // Boolean reply and any error go to empty callbacks, so the caller learns nothing of the
        // outcome.
        AddCoinAmount addCoinAmount = new AddCoinAmount();
        addCoinAmount.setAccountId(MainApplication.getUserId_2());
        addCoinAmount.setAppCode("els");
        addCoinAmount.setReferld(referId);
        addCoinAmount.setRuleType("APP_COMPLETE_COURSE");
        ServiceManager.getService(ElsService.class).updateCoinAmount(addCoinAmount)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                    }
                });
    }

    /**
     * 报名
     *
     * @param courseId 课程ID
     */
    public void applyCourse(String courseId) {

        // The enrolment window runs from now to three calendar months later, and both ends are
        // sent as epoch milliseconds. Calendar clamps the day to the target month, so 31 January
        // plus three months gives 30 April.
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 3);// 指定日期月份增加3个月
        Date futureDate = calendar.getTime();

        // noLimit is passed as a fixed argument. The presenter hears success from onNext and
        // failure from onError, and onCompleted does nothing.
        ServiceManager.getService(ElsService.class).applyCourse(courseId, "noLimit", currentDate.getTime(), futureDate.getTime())
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable is converted to AppErrorInfo before it reaches the
                        // presenter. Every action in this class follows the same pattern.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.applyCourseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        elsDetailsCoursePresenter.applyCourseSuccess();
                    }
                });

    }

    /**
     * 分享课程信息
     *
     * @param courseId     课程ID
     * @param extendedInfo 拓展信息
     */
    public void shareCourseToWb(String courseId, String extendedInfo) {
        // The platform tag ANDROID_PHONE is fixed. The server's Boolean is passed through
        // unchanged, so a false answer still arrives through shareCourseToWbSuccess.
        ServiceManager.getService(ElsService.class).shareCourseToWb(courseId, extendedInfo, "ANDROID_PHONE")
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.shareCourseToWbFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        elsDetailsCoursePresenter.shareCourseToWbSuccess(result);
                    }
                });
    }

    /**
     * 移除已选择课程
     *
     * @param courseId 课程ID
     */
    public void removeSelectedCourse(String courseId) {

        // Only a thrown error reaches removeSelectedCourseFailed. A Boolean false from the server
        // goes to the success callback like true does.
        ServiceManager.getService(ElsService.class).removeSelectedCourse(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.removeSelectedCourseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        elsDetailsCoursePresenter.removeSelectedCourseSuccess(result);
                    }
                });

    }

    /**
     * 选中课程
     *
     * @param courseId 课程ID
     */
    public void selectCourse(String courseId) {

        // Builds the same three-month window as applyCourse, computed afresh so each call starts
        // from its own current time.
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 3);// 指定日期月份增加3个月
        Date futureDate = calendar.getTime();

        // Unlike applyCourse, the server answers with the created study record, which is handed to
        // the presenter as is.
        ServiceManager.getService(ElsService.class).selectCourse(courseId, currentDate.getTime(), futureDate.getTime())
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<OpenPhoneCourseStudyRecord>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.selectCourseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(OpenPhoneCourseStudyRecord openPhoneCourseStudyRecord) {
                        elsDetailsCoursePresenter.selectCourseSuccess(openPhoneCourseStudyRecord);
                    }
                });
    }

    /**
     * 收藏或取消收藏课程
     *
     * @param courseId       课程ID
     * @param collectionFlag 收藏或取消收藏
     */
    public void collectionOrCancelCourse(final String courseId, final String collectionFlag) {

        // collectionFlag is forwarded unchanged and decides whether this collects or un-collects.
        // The Boolean reply goes to the success callback whatever its value.
        ServiceManager.getService(ElsService.class).collectionOrCancelCourse(courseId, collectionFlag)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.collectionOrCancelCourseFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        elsDetailsCoursePresenter.collectionOrCancelCourseSuccess(result);
                    }
                });
    }

    /**
     * 获得ELS播放器需要的数据
     *
     * @param courseId 课程ID
     * @param scoId    课程SCO ID
     */
    public void getElsScoPlayerResult(String courseId, String scoId) {

        // zip subscribes to all four sources and waits until each has emitted once. It then builds
        // a single ElsPlayerResult from them. The second and fourth sources each issue their own
        // sync request. If any source fails, the presenter gets one error instead and no result.
        mSubscription = Observable.zip(getCourseInfoObservable(courseId),
                getElsCourseStudyRecordObservable(courseId, scoId),
                getElsScoInfoObservable(courseId, scoId),
                getElsScoStudyRecordObservable(courseId, scoId),
                new Func4<ElsCourseInfo, ElsCourseStudyRecord, ElsScoInfo, ElsScoStudyRecord, ElsPlayerResult>() {
                    @Override
                    public ElsPlayerResult call(ElsCourseInfo elsCourseInfo, ElsCourseStudyRecord elsCourseStudyRecord, ElsScoInfo elsScoInfo, ElsScoStudyRecord elsScoStudyRecord) {
                        ElsPlayerResult elsPlayerResult = new ElsPlayerResult();
                        elsPlayerResult.setElsCourseInfo(elsCourseInfo);
                        elsPlayerResult.setElsCourseStudyRecord(elsCourseStudyRecord);
                        elsPlayerResult.setElsScoInfo(elsScoInfo);
                        elsPlayerResult.setElsScoStudyRecord(elsScoStudyRecord);
                        return elsPlayerResult;
                    }
                })
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ElsPlayerResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures from any of the four network calls or from their caching steps
                        // end up here.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsDetailsCoursePresenter.getElsPlayerResultFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsPlayerResult elsPlayerResult) {
                        elsDetailsCoursePresenter.getElsPlayerResultSuccess(elsPlayerResult);
                    }
                });
    }
}
