package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * Tam发布通知Presenter接口.
 */
public interface ITamLaunchPublicNoticePresenter {

    /**
     * 启动要发送通知失败
     *
     * @param appErrorInfo
     */
    void launchNoticeFailed(AppErrorInfo appErrorInfo);

    /**
     * 启动要发送通知成功
     *
     * @param content
     * @param noticeTime
     * @param createdBy
     */
    void launchNoticeSuccess(String content, String noticeTime, String createdBy);

}
