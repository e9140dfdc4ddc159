package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * TAM操作管理Presenter接口.
 */
public interface ITamActionManagePresenter {
    /**
     * @param errorInfo 错误消息
     * @Title: getUserInfoFailed
     * @Description: 获取操作者用户信息失败
     * @return void
     */
    void getUserInfoFailed(AppErrorInfo errorInfo);

    /**
     * @param name   用户姓名
     * @param url    用户头像
     * @param userId 用户Id
     * @Title: getUserInfoSuccess
     * @Description: 获取用户信息成功
     * @return void
     */
    void getUserInfoSuccess(String name, String url, String userId);

}
