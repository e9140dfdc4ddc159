package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * TAM发布签到Presenter接口.
 */
public interface ITamLaunchSignPresenter {
    /**
     * 启动要发送签到成功
     *
     * @param activityId
     * @param signType
     */
    void launchSignSuccess(String activityId, int signType);

    /**
     * 启动要发送签到失败
     *
     * @param failedTip
     */
    void launchSignFailed(String failedTip);

    /**
     * 启动要发送签到出错
     *
     * @param errorInfo
     */
    void launchSignError(AppErrorInfo errorInfo);
}
