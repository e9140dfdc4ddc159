/*
 * Loads a course and its list of units for the download detail screen and reports the result to
 * the presenter it was built with. Without a network connection it reads both from the local
 * course tables and calls back at once. With a connection it fetches the course and its unit list
 * together and turns a course whose standard is "ONESCREEN" into a single-unit list. It then saves
 * both to the local tables before calling back, so a later offline load can find them. Failures on
 * the network path reach the presenter as an AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.dm.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.dm.presenter.CourseDownloadDetailPresenter;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseAndScoInfo;
import com.galmetra.android.defaults.activity.els.repository.ElsCourseLocalDataSource;
import com.galmetra.android.mc.net.NetUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func2;
import rx.functions.Func1;
import rx.Observable;
import rx.Observer;

public class CourseDownloadDetailModel extends BaseMVPModel{
    private CourseDownloadDetailPresenter mCourseDownloadDetailPresenter;
    public CourseDownloadDetailModel(CourseDownloadDetailPresenter courseDownloadDetailPresenter) {
        mCourseDownloadDetailPresenter = courseDownloadDetailPresenter;
    }
    public void getCourseAndScoInfo(String courseId) {
        //如果网络不可用，取数据库中的信息
        if (!NetUtils.isNetworkConnected(MainApplication.getInstance())) {
            // The offline branch calls getCourseAndScoInfoSuccess synchronously, before
            // getCourseAndScoInfo returns, and passes along whatever the two local lookups give.
            ElsCourseInfo elsCourseInfo = ElsCourseLocalDataSource.getElsCourseInfoById(courseId);
            List<ElsScoInfo> scoInfos = ElsCourseLocalDataSource.getScoListByCourseId(courseId);
            ElsCourseAndScoInfo elsCourseAndScoInfo = new ElsCourseAndScoInfo();
            elsCourseAndScoInfo.setElsCourseInfo(elsCourseInfo);
            elsCourseAndScoInfo.setElsScoInfoList(scoInfos);
            mCourseDownloadDetailPresenter.getCourseAndScoInfoSuccess(elsCourseAndScoInfo);
        } else {
            ElsService elsService = ServiceManager.getService(ElsService.class);
            // zip waits for one result from each request and pairs them. If either request fails,
            // the chain ends in onError and nothing is saved. The subscription is kept in
            // mSubscription, which comes from the base model.
            mSubscription = Observable.zip(elsService.getCourseById(courseId),
                    elsService.getCourseScoList(courseId), new Func2<ElsCourseInfo, List<ElsScoInfo>, ElsCourseAndScoInfo>() {
                        @Override public ElsCourseAndScoInfo call(ElsCourseInfo courseInfo, List<ElsScoInfo> scoInfos) {
                            //独立课程特殊处理
                            if ("ONESCREEN".equals(courseInfo.getCourseStandard())) {
                                // For such a course the server's unit list is thrown away and
                                // replaced by one entry: its unit id equals the course id, its
                                // name and video URL come from the course, its show order is "1.0"
                                // and it is marked as not a chapter.
                                ElsScoInfo elsScoInfo = new ElsScoInfo();
                                elsScoInfo.setCourseId(courseInfo.getId());
                                elsScoInfo.setScoId(courseInfo.getId());
                                elsScoInfo.setScoName(courseInfo.getCourseTitle());
                                elsScoInfo.setShowOrder("1.0");
                                elsScoInfo.setVideoUrl(courseInfo.getVideoUrl());
                                elsScoInfo.setIsChapter(false);
                                scoInfos = new ArrayList<>();
                                scoInfos.add(elsScoInfo);
                            }
                            ElsCourseAndScoInfo elsCourseAndScoInfo = new ElsCourseAndScoInfo();
                            elsCourseAndScoInfo.setElsCourseInfo(courseInfo);
                            elsCourseAndScoInfo.setElsScoInfoList(scoInfos);
                            return elsCourseAndScoInfo;
                        }
                    }).flatMap(new Func1<ElsCourseAndScoInfo, Observable<ElsCourseAndScoInfo>>() {
                // Saving happens inside the chain before the result reaches onNext, so the
                // presenter hears of success only after both writes.
                @Override public Observable<ElsCourseAndScoInfo> call(ElsCourseAndScoInfo elsCourseAndScoInfo) {
                    //存储到本地数据库
                    ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseAndScoInfo.getElsCourseInfo());
                    ElsCourseLocalDataSource.saveScoList(elsCourseAndScoInfo.getElsScoInfoList());
                    return Observable.just(elsCourseAndScoInfo);
                }
            }).compose(RxJavaUtil.<ElsCourseAndScoInfo>applySchedulers()).subscribe(new Observer<ElsCourseAndScoInfo>() {
                // Success is delivered in onNext, so completion needs no further action.
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    mCourseDownloadDetailPresenter.getCourseAndScoInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
                }

                @Override public void onNext(ElsCourseAndScoInfo elsCourseAndScoInfo) {
                    mCourseDownloadDetailPresenter.getCourseAndScoInfoSuccess(elsCourseAndScoInfo);
                }
            });
        }
    }
}
