/*
 * Loads home screen data from several remote services and two local settings, handing each result
 * to the HomePresenter given to the constructor. Most public methods start one request. Most
 * failures become an AppErrorInfo through ThrowableUtil and go to a matching Failed or Error
 * method, while the news, live and hot lists report failure as a null success and the icon request
 * only logs it. Some results are reshaped first, such as the banner list padded at both ends or
 * the app grid saved locally and then filtered. detachModel cancels the requests kept in dedicated
 * Subscription fields.
 */
package com.galmetra.android.defaults.activity.home.model;

import com.elretec.video.util.Log;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.mapper.CloudSetting;
import com.galmetra.android.defaults.activity.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.els.api.ElsService;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.activity.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.activity.home.api.HomeService;
import com.galmetra.android.defaults.activity.home.bean.NewsInfo;
import com.galmetra.android.defaults.activity.home.bean.NewsInfoInput;
import com.galmetra.android.defaults.activity.home.domain.DailySignInfo;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.home.domain.RankList;
import com.galmetra.android.defaults.activity.home.domain.ToDoTaskInfo;
import com.galmetra.android.defaults.activity.home.presenter.HomePresenter;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.nc.api.NcService;
import com.galmetra.android.defaults.activity.nc.util.NcUtil;
import com.galmetra.android.defaults.activity.square.api.SquareService;
import com.galmetra.android.defaults.activity.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.activity.square.util.MobileAppUtil;
import com.galmetra.android.defaults.activity.task.api.TaskService;
import com.galmetra.android.defaults.activity.tmc.api.TmcService;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.activity.uc.domain.IconResponse;
import com.galmetra.android.defaults.activity.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.activity.web.ApiNews;
import com.galmetra.android.defaults.activity.web.ApiPage;
import com.galmetra.android.mc.util.AppInfoUtil;

import app.network.RetrofitManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.Observer;

public class HomeModel extends BaseMVPModel {

    /**
     * Receives every result and error this model produces; it is set once in the constructor and
     * every callback calls it directly.
     */
    private HomePresenter mHomePresenter;

    public HomeModel(HomePresenter mHomePresenter){
        this.mHomePresenter = mHomePresenter;
    }

    /**
     * Each of these handles is assigned only by its own request method, so a field stays null
     * until that method has run, and detachModel can cancel each one separately.
     */
    private Subscription mIconSubscription;

    private Subscription mNoticeSubscription;
    private Subscription mMicroCourseSubscription;
    private Subscription mSignSubscription;
    private Subscription mHeadlineSubscription;
    private Subscription mCloudSettingSubscription;
    private Subscription mCommModelSubscription;
    private Subscription mTaskSubscription;
    private Subscription mLatestCoursesSubscription;

    /**
     * 获取签到
     */
    public void getSignSettingStatus() {
        //测试签到入口是否开启
        boolean signSettingStatus = WelcomeLocalDataSource.getEnableSign();
        // Read synchronously from local storage with no network call, so the presenter is answered
        // before this method returns.
        mHomePresenter.getSignSettingStatusSuccess(signSettingStatus);
    }

    /**
     * 获取AR入口
     */
    public void getARSettingStatus() {
        //测试AR扫描入口是否开启
        boolean ARSettingStatus = WelcomeLocalDataSource.getEnableAR();
        // Same pattern as getSignSettingStatus: a local flag passed straight through to the
        // presenter.
        mHomePresenter.getARSettingStatusSuccess(ARSettingStatus);
    }

    /**
     * 获取每周签到信息
     */
    public void getDailySignInfo() {
        // Shares the inherited mSubscription with getCommonModelList, getAppExtension and
        // getTopThreeRanksByType, so starting any of them replaces the reference held for the
        // others.
        mSubscription = ServiceManager.getService(HomeService.class)
                .getWeekSignInfoByUserId(MainApplication.getUserId_2())
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<DailySignInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure-reporting observers in this class follow this shape:
                        // ThrowableUtil turns the Throwable into an AppErrorInfo, which goes to
                        // the presenter's matching Failed method.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getDailySignInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<DailySignInfo> dailySignInfo) {
                        mHomePresenter.getDailySignInfoSuccess(dailySignInfo);
                    }
                });
    }

    /**
     * 获取待做任务
     */
    public void getTodayTaskList() {
        mTaskSubscription = ServiceManager.getService(TaskService.class)
                .listMyToDoTasks(4)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ToDoTaskInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getTodayTaskListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ToDoTaskInfo toDoTaskInfo) {
                        mHomePresenter.getTodayTaskListSuccess(toDoTaskInfo);
                    }
                });
    }

    /**
     * 获取应用通知
     */
    public void getAppNoticeInfo() {
        NcService ncService = ServiceManager.getService(NcService.class);
        // The request body maps the key appCodes to the list of codes from NcUtil, so reminders
        // for all of them are asked for in this single call.
        Map<String, List<String>> params = new HashMap<>();
        params.put("appCodes", NcUtil.getNoticeAppCodes());
        mNoticeSubscription = ncService.loadReminderByAppCode(params)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<Map<String, Long>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getAppNoticeInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Map<String, Long> stringLongMap) {
                        // The String-to-Long map is passed through unchanged; no filtering by app
                        // code happens here.
                        mHomePresenter.getAppNoticeInfoSuccess(stringLongMap);
                    }
                });
    }

    /**
     * 获取九宫格应用
     */
    public void getCommonModelList() {
        // The flatMap step sits in the request chain ahead of onNext, so the unfiltered list and
        // its material info are already saved locally when the presenter is called.
        mSubscription = ServiceManager.getService(SquareService.class)
                .listMobileApp("ANDROID")
                .flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
                    @Override
                    public Observable<List<MobileApp>> call(List<MobileApp> mobileApps) {
                        //保存素材信息
                        MobileAppUtil.saveMaterialInfo(mobileApps);
                        //保存原始数据
                        MobileAppLocalDataSource.saveMobileAppList(mobileApps);
                        // Returns the same list unchanged; the flatMap is there only for the two
                        // save side effects.
                        return Observable.just(mobileApps);
                    }
                })
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getCommonModelListFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<MobileApp> mobileApps) {
                        // The presenter gets the list after MobileAppLocalDataSource filtering,
                        // whereas the local save above kept the full list returned by the server.
                        List<MobileApp> filterMobileApp = MobileAppLocalDataSource.getFilterMobileApps(mobileApps);
                        mHomePresenter.getCommonModelListSuccess(filterMobileApp);
                    }
                });
    }

    /**
     * 获取应用图标
     */
    public void getCommonPicList(String picType){
        // Unlike most requests here, failure is only logged: the presenter receives no error call.
        mIconSubscription = ServiceManager.getService(SquareService.class)
                .getPicList(picType)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<IconResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null, which string concatenation prints as the
                        // text null.
                        Log.e("HomeModel", "onError:"+e.getMessage());
                    }

                    @Override
                    public void onNext(IconResponse mIconResponse) {
                        Log.e("HomeModel", "response:"+mIconResponse.getMessage());
                        // The presenter is called only when both the response and its data are
                        // non-null; otherwise the reply is ignored without any callback.
                        if (mIconResponse != null && mIconResponse.getData() != null) {
                            mHomePresenter.getIconListSuccess(mIconResponse.getData());
                        }

                    }
                });
    }

    /**
     * 获取应用推广信息
     */
    public void getAppExtension() {
        // Forwards the PopularizeInfo unchanged; failures go to getloadAppExtensionFailed.
        mSubscription = ServiceManager.getService(HomeService.class)
                .loadAppExtension()
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<PopularizeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getloadAppExtensionFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(PopularizeInfo popularizeInfo) {
                        mHomePresenter.getloadAppExtensionSuccess(popularizeInfo);
                    }
                });
    }

    /**
     * 获取外层轮播图
     */
    public void getExtenstionInfo() {
        // Sends the app's version name and the platform string android, then hands the popularize
        // list of the returned CloudSetting to the presenter as banner data.
        mCloudSettingSubscription = ServiceManager.getService(HomeService.class)
                .loadCloudSetting(AppInfoUtil.getVersionName(MainApplication.getInstance()), "android")
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<CloudSetting>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getBannerInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(CloudSetting cloudSetting) {
                        //仅且成功返回后做分组返回
                        if (cloudSetting != null) {
                            List<PopularizeInfo> afterZipList = new ArrayList<>();
                            List<PopularizeInfo> popularizeList = cloudSetting.getPopularizeList();

                            //至少两项才需要添加头尾
                            if (ListUtil.isNotEmptyList(popularizeList)
                                    && 1 != popularizeList.size()) {
                                afterZipList.addAll(popularizeList);
                                // Appends a copy of the first item; reading both ends from
                                // popularizeList rather than afterZipList keeps the result correct
                                // regardless of the prepend that follows.
                                afterZipList.add(afterZipList.size(), popularizeList.get(0));
                                // Prepending shifts the former first item to index 1, so for [A,
                                // B, C] index 0 holds C and index 1 holds A.
                                afterZipList.add(0, popularizeList.get(popularizeList.size() - 1));
                                mHomePresenter.getBannerInfoSuccess(afterZipList);
                            } else {
                                // The presenter receives popularizeList exactly as CloudSetting
                                // returned it.
                                mHomePresenter.getBannerInfoSuccess(popularizeList);
                            }
                        }
                    }
                });
    }

    /**
     * 获取当前用户能否加载课程
     */
    public void checkUserCanLoadCourse(boolean isBelongMultiOrgTree, final String courseID) {
        // courseID is final so the anonymous observer can capture it and hand it back with the
        // verification result to getcheckUserCanLoadCourseSuccess.
        ServiceManager.getService(ElsService.class)
                .checkUserCanLoadCourse(isBelongMultiOrgTree, courseID)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo elsCourseInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getcheckUserCanLoadCourseFailed(elsCourseInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification responseResult) {
                        mHomePresenter.getcheckUserCanLoadCourseSuccess(courseID, responseResult);
                    }
                });
    }

    /**
     * 获取连续统计的几项排行榜数据
     */
    public void getTopThreeRanksByType() {
        // A literal query fragment selecting the weekly time range, passed to the service as a
        // string.
        String url = "&timeRange=WEEK";
        mSubscription = ServiceManager.getService(HomeService.class)
                .getTopThreeRanksByType(url)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<RankList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getTopThreeRanksByTypeFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<RankList> rankList) {
                        // The ranking lists are forwarded unchanged.
                        mHomePresenter.getTopThreeRanksByTypeSuccess(rankList);
                    }
                });
    }

    /**
     * 签到
     */
    public void goToSign() {
        // Submits a sign-in for the user id from MainApplication.getUserId_2 and keeps the
        // subscription in mSignSubscription.
        mSignSubscription = ServiceManager.getService(HomeService.class).saveSign(MainApplication.getUserId_2()).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<DailySignInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                mHomePresenter.signFailed(appErrorInfo);
            }

            @Override
            public void onNext(DailySignInfo dailySignInfo) {
                // A successful response with no body still counts as a failure: an AppErrorInfo is
                // built with the localized home_sign_to_sign_failed text as its cause, so
                // signFailed always receives an error object.
                if (dailySignInfo != null) {
                    // Only the sign credit from the returned record reaches the presenter; the
                    // rest of DailySignInfo is dropped.
                    mHomePresenter.signSuccess(dailySignInfo.getSignCredit());
                } else {
                    // Built locally because no Throwable exists on this path; only the cause is
                    // set.
                    AppErrorInfo appErrorInfo = new AppErrorInfo();
                    appErrorInfo.setCause(ResourcesUtils.getString(R.string.home_sign_to_sign_failed));
                    mHomePresenter.signFailed(appErrorInfo);
                }
            }
        });
    }

    /**
     * 获取最新资讯
     */
    public void getNewestInfo() {
        // Requests page 1 with 4 items of newsType 1 through RetrofitManager2 rather than
        // ServiceManager, with the network work on the io scheduler and callbacks on the Android
        // main thread.
        NewsInfoInput input = new NewsInfoInput();
        input.newsType = 1;
        input.pageNum = 1;
        input.pageSize = 4;
        RetrofitManager2.getInstance().createDefaultService(ApiNews.class).getNewsList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ApiPage<NewsInfo>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are not passed on: the presenter gets null, the same value it
                        // gets for an empty page, so it cannot tell a failure from no news.
                        mHomePresenter.getNewestSuccess(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ApiPage<NewsInfo>> value) {
                        // Each level is checked in turn because the response, its data or the
                        // result list may be null; only a non-empty result list is forwarded.
                        if (value != null
                                && value.data != null
                                && value.data.getResult() != null
                                && value.data.getResult().size() > 0){
                            mHomePresenter.getNewestSuccess(value.data.getResult());
                        }else {
                            mHomePresenter.getNewestSuccess(null);
                        }
                    }
                });
    }

    /**
     * 获取热门信息
     */
    public void getHotInfo() {
        // Asks ElsService for hot courses with the range MONTH and forwards whatever list arrives,
        // without the empty check used by getNewestInfo.
        ServiceManager.getService(ElsService.class)
                .loadHotCourse("MONTH")
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<ElsCourseInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // getHotSuccess also serves as the failure path; its null argument is the
                        // only sign of an error.
                        mHomePresenter.getHotSuccess(null);
                    }

                    @Override
                    public void onNext(List<ElsCourseInfo> list) {
                        mHomePresenter.getHotSuccess(list);
                    }
                });
    }

    /**
     * 获取直播信息
     */
    public void getLiveInfo() {
        // Identical to getNewestInfo except for newsType 2 and reporting to getLiveSuccess; null
        // again stands for both failure and an empty page.
        NewsInfoInput input = new NewsInfoInput();
        input.newsType = 2;
        input.pageNum = 1;
        input.pageSize = 4;
        RetrofitManager2.getInstance().createDefaultService(ApiNews.class).getNewsList(input)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<ApiPage<NewsInfo>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mHomePresenter.getLiveSuccess(null);
                    }

                    @Override
                    public void onNext(BaseResponse<ApiPage<NewsInfo>> value) {
                        if (value != null
                                && value.data != null
                                && value.data.getResult() != null
                                && value.data.getResult().size() > 0){
                            mHomePresenter.getLiveSuccess(value.data.getResult());
                        }else {
                            mHomePresenter.getLiveSuccess(null);
                        }
                    }
                });
    }

    /**
     * Passes 6 to listLatestCourse and forwards the list unchanged, with failures going to
     * getLatestCoursesFailed.
     */
    public void getLatestCourses(){
        mLatestCoursesSubscription = ServiceManager.getService(ElsService.class)
                .listLatestCourse(6)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<List<LatestCourseInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getLatestCoursesFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<LatestCourseInfo> recommendCourseInfoList) {
                        mHomePresenter.getLatestCoursesSuccess(recommendCourseInfoList);
                    }
                });
    }

    /**
     * 获取微课详情
     */
    public void getMultitaskCourse(String courseId){
        // Looks up the micro course by id and stores the subscription so detachModel can cancel
        // it.
        mMicroCourseSubscription = ServiceManager.getService(TmcService.class)
                .findTmCourseByCourseId(courseId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new Observer<TimeMicroCourse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mHomePresenter.getMultitaskCourseError(appErrorInfo);
                    }

                    @Override
                    public void onNext(TimeMicroCourse aimeMicroCourses) {
                        // Three outcomes: a request error goes to getMultitaskCourseError with
                        // details, a null course or one without items goes to
                        // getMultitaskCourseFailed with none, and only a course with items reaches
                        // getMultitaskCourseSuccess.
                        if (aimeMicroCourses != null
                                && ListUtil.isNotEmptyList(aimeMicroCourses.getCourseItems())) {

                            mHomePresenter.getMultitaskCourseSuccess(aimeMicroCourses);
                        }else {
                            // No AppErrorInfo exists on this path because the request itself
                            // succeeded.
                            mHomePresenter.getMultitaskCourseFailed();
                        }
                    }
                });
    }

    @Override
    protected void detachModel() {
        // Runs the base detach first, then unsubscribes each dedicated subscription field;
        // mSubscription is not touched here.
        super.detachModel();

        // Each handle is checked for null because a field stays unset until its request method has
        // run, and for isUnsubscribed to skip ones already ended.
        if (mSignSubscription != null && !mSignSubscription.isUnsubscribed()) {
            mSignSubscription.unsubscribe();
        }
        if (mHeadlineSubscription != null && !mHeadlineSubscription.isUnsubscribed()) {
            mHeadlineSubscription.unsubscribe();
        }
        if (mCloudSettingSubscription != null && !mCloudSettingSubscription.isUnsubscribed()) {
            mCloudSettingSubscription.unsubscribe();
        }
        if (mCommModelSubscription != null && !mCommModelSubscription.isUnsubscribed()) {
            mCommModelSubscription.unsubscribe();
        }

        // The order of these checks does not matter; each subscription is independent of the
        // others.
        if (mTaskSubscription != null && !mTaskSubscription.isUnsubscribed()) {
            mTaskSubscription.unsubscribe();
        }
        if (mLatestCoursesSubscription != null && !mLatestCoursesSubscription.isUnsubscribed()) {
            mLatestCoursesSubscription.unsubscribe();
        }
        if (mNoticeSubscription != null && !mNoticeSubscription.isUnsubscribed()) {
            mNoticeSubscription.unsubscribe();
        }
        if (mMicroCourseSubscription != null && !mMicroCourseSubscription.isUnsubscribed()) {
            mMicroCourseSubscription.unsubscribe();
        }
        if (mIconSubscription != null && !mIconSubscription.isUnsubscribed()) {
            mIconSubscription.unsubscribe();
        }
    }
}
