package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * tamLiveShow追加积分的presenter.
 */
public interface ITamLiveShowAddScorePresenter {
    /**
     * 追加积分失败
     */
    void addScoreFailed(AppErrorInfo errorInfo);

    /**
     * 追加积分成功
     */
    void addScoreSuccess();
}
