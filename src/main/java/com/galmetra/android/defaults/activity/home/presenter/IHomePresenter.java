/*
 * Declares home data callbacks in success and failure pairs, for the mobile app list, extension
 * info, today's tasks and the current user name. Each success method receives the loaded data, and
 * the failure methods receive the error details where available.
 */
package com.galmetra.android.defaults.activity.home.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.activity.home.domain.StudyTask;

import java.util.List;

public interface IHomePresenter {

    /**
     * 获取MobileApp信息回调
     */
    void getMobileAppListSuccess(List<MobileApp> mobiles);

    void getMobileAppListFailed(AppErrorInfo errorInfo);

    /**
     * 获取拓展信息回调
     */
    void getExtensionInfoSuccess(List<PopularizeInfo> infoList);

    void getExtensionInfoFailed(AppErrorInfo errorInfo);

    /**
     * 获取任务信息回调
     */
    void getTodayTaskInfoSuccess(List<StudyTask> todayTaskList);

    /**
     * This is the only failure callback that also takes a message code alongside the error info.
     */
    void getTodayTaskInfoFailed(String messageCode, AppErrorInfo errorInfo);

    /**
     * 获取用户信息回调
     */
    void getCurrentUserNameSuccess(String userName);

    /**
     * This one takes no arguments, so an implementer cannot tell why the name lookup failed.
     */
    void getCurrentUserNameFailed();
}
