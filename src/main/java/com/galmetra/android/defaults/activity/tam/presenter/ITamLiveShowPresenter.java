package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;

import java.util.List;

/**
 * tamLiveShow的presenter.
 */
public interface ITamLiveShowPresenter {
    /**
     * 获取成员列表失败
     */
    void getMemberListFailed(AppErrorInfo errorInfo);

    /**
     * 获取成员列表成功
     */
    void getMemberListSuccess(List<EimContacts> eimContactsList);
}
