/*
 * Loads everything the SCO player needs. It first asks for a stream address for the course, then
 * assembles course info, the synced course study record, the SCO entry and its study record into
 * one ElsPlayerResult for the presenter. When the stream answer is usable, the course info's video
 * url is replaced by the stream url before caching. Otherwise, including when the stream request
 * fails, the course info is used as received. The four sources sync and cache the same way as in
 * the course detail model. The stream lookup and the later assembly are held in two separate
 * subscription fields.
 */
package com.galmetra.android.defaults.activity.els.model;

import com.galmetra.android.defaults.activity.app.business.constants.AppEnvConstants;
import android.text.TextUtils;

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
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.activity.els.domain.ElsNewVideoInfo;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.presenter.ElsScoPlayerPresenter;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.activity.els.repository.ElsScoStudyRecordLocalDataSource;

import app.network.RetrofitManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func4;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Observer;

public class ElsScoPlayerModel extends BaseMVPModel {
    /**
     * Assigned only in the constructor; both assembly overloads report their outcome to it.
     */
    private ElsScoPlayerPresenter mElsScoPlayerPresenter;

    /**
     * Holds only the stream-address request so detachModel can cancel it. The assembly that
     * follows is stored in the inherited mSubscription instead.
     */
    private Subscription mStreamSubscription;

    public ElsScoPlayerModel(ElsScoPlayerPresenter elsScoPlayerPresenter) {
        mElsScoPlayerPresenter = elsScoPlayerPresenter;
    }

    @Override
    protected void detachModel() {
        // Cancelling a pending lookup stops its callbacks, so no assembly starts after detaching.
        // The null check covers detaching before getElsScoPlayerResult was ever called.
        if (mStreamSubscription != null) {
            mStreamSubscription.unsubscribe();
        }
        super.detachModel();
    }
    /**
     * 更行金币信息
     *
     * @param referId 所学课程ID
     */
    public static void addCoinAmountInfo(String referId) {
        // Same coin request as in the course detail model, but tagged with appCode cloudstudy. The
        // reply is only printed to standard output, and errors go to an empty callback.
        AddCoinAmount addCoinAmount = new AddCoinAmount();
        addCoinAmount.setAccountId(MainApplication.getUserId_2());
        addCoinAmount.setAppCode("cloudstudy");
        addCoinAmount.setReferld(referId);
        addCoinAmount.setRuleType("APP_COMPLETE_COURSE");
        ServiceManager.getService(ElsService.class).updateCoinAmount(addCoinAmount)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        System.out.println(aBoolean);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
    /**
     * 获得ELS播放器需要的数据
     *
     * @param courseId 课程ID
     * @param scoId    课程SCO ID
     */

    public void getElsScoPlayerResult(final String courseId, final String scoId) {
        // The lookup goes through RetrofitManager2 against AppEnvConstants.baseApi rather than
        // ServiceManager. It runs on the io scheduler and answers on the Android main thread. Both
        // an answer and a failure lead on to packCourseInfo, so a failed lookup still loads the
        // player.
        mStreamSubscription = RetrofitManager2.getInstance().createService(AppEnvConstants.baseApi, ElsService.class).getStreamUrl(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ElsNewVideoInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A lookup failure is not reported to the presenter. It falls back to the
                        // course's video url as the server returns it.
                        packCourseInfo(courseId, scoId);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(BaseResponse<ElsNewVideoInfo> elsNewVideoInfoBaseResponse) {
                        // The stream url is used only when the response and its data are present,
                        // streamSwitch equals "1" and streamUrl is non-empty. For example,
                        // streamSwitch "1" with an empty streamUrl, or streamSwitch "0" with any
                        // url, takes the fallback branch.
                        if (elsNewVideoInfoBaseResponse != null && elsNewVideoInfoBaseResponse.data != null && elsNewVideoInfoBaseResponse.data.streamSwitch.equals("1") && !TextUtils.isEmpty(elsNewVideoInfoBaseResponse.data.streamUrl)) {
                            //拿到新流
                            packCourseInfo(courseId, scoId, elsNewVideoInfoBaseResponse.data.streamUrl);
                        } else {
                            //拿不到撒
                            packCourseInfo(courseId, scoId);
                        }
                    }
                });

    }

    /**
     * 获取课程信息
     *
     * @return ha 类型
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId) {
        // Course source for the fallback path: it caches a non-null course and emits it unchanged,
        // and emits null when the server gives none.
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
            // With no local record, an empty one for this course and the current user is sent with
            // zero rate and time. This keeps the upload list at exactly one entry.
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
        uploadRecords.add(courseStudyRecord);
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Map<String, List<ElsCourseStudyRecord>> params = new HashMap<>();
        params.put("clientRecords", uploadRecords);
        // The first returned record whose course id equals courseId is cached and emitted. A null
        // list or no match emits null, which zip keeps as a null field. courseId must not be null,
        // since equals is called on it.
        return elsService.syncForApp(params, true, false, false)
                .flatMap(new Func1<List<ElsCourseStudyRecord>, Observable<ElsCourseStudyRecord>>() {
                    @Override
                    public Observable<ElsCourseStudyRecord> call(List<ElsCourseStudyRecord> courseStudyRecords) {
                        if (courseStudyRecords != null) {
                            for (int i = 0; i < courseStudyRecords.size(); i++) {
                                ElsCourseStudyRecord studyRecord = courseStudyRecords.get(i);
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
        // Caches the whole SCO list before searching, then emits the first SCO whose id equals
        // scoId, or null.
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
        // Issues its own course-record sync and caches the entire SCO record list from it. It
        // keeps the last record matching scoId, because the loop never breaks. With no match it
        // reads the local record by scoId, which may also be null.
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
     * 获取课程信息，并使用新流地址作为视频地址
     *
     * @return ha 类型
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(String courseId, String scoVideoUrl) {
        // Used only on the stream path. The fetched course gets scoVideoUrl as its video url
        // before it is saved, so the cached copy holds the stream url too.
        return ServiceManager.getService(ElsService.class).getCourseById(courseId)
                .flatMap(new Func1<ElsCourseInfo, Observable<ElsCourseInfo>>() {
                    @Override
                    public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                        if (elsCourseInfo != null) {
                            //替换为新流的视频地址
                            elsCourseInfo.setVideoUrl(scoVideoUrl);
                            //保存课程信息
                            ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                        }
                        return Observable.just(elsCourseInfo);
                    }
                });
    }
    /**
     * 获取播放器需要的数据（使用新流地址）
     *
     * @param courseId    课程ID
     * @param scoId       课程SCO ID
     * @param scoVideoUrl 新流地址
     */
    private void packCourseInfo(String courseId, String scoId, String scoVideoUrl) {
        // Differs from the two-argument overload only in its course source. zip waits for one item
        // from each of the four sources, and an error from any of them goes to
        // getElsPlayerResultFailed. The subscription replaces whatever the inherited mSubscription
        // held.
        mSubscription = Observable.zip(getCourseInfoObservable(courseId, scoVideoUrl),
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
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // Errors from the four network calls or their caching steps arrive here
                        // converted to AppErrorInfo.
                        mElsScoPlayerPresenter.getElsPlayerResultFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsPlayerResult elsPlayerResult) {
                        mElsScoPlayerPresenter.getElsPlayerResultSuccess(elsPlayerResult);
                    }
                });
    }

    /**
     * 获取播放器需要的数据
     *
     * @param courseId 课程ID
     * @param scoId    课程SCO ID
     */
    private void packCourseInfo(String courseId, String scoId) {
        // Fallback assembly that keeps the course's own video url. It is reached from a failed
        // lookup and from an answer that does not pass the stream check.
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
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        // The presenter gets the same failure callback on both paths, so it cannot
                        // tell which assembly failed.
                        mElsScoPlayerPresenter.getElsPlayerResultFailed(errorInfo);
                    }

                    @Override
                    public void onNext(ElsPlayerResult elsPlayerResult) {
                        mElsScoPlayerPresenter.getElsPlayerResultSuccess(elsPlayerResult);
                    }
                });
    }

}
