/*
 * Callbacks through which NoticeCenterModel reports either the per-app unread counts or a failure
 * converted to AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.nc.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

import java.util.Map;

public interface INoticeCenterPresenter {

    /** 未读提醒数获取成功：应用编码 -> 未读数 */
    void loadReminderSuccess(Map<String, Long> reminders);

    void loadReminderFailed(AppErrorInfo appErrorInfo);
}
