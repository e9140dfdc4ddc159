/*
 * Fetches unread reminder counts for the notice apps from the server and reports them to
 * NoticeCenterPresenter. loadReminderByAppCode sends the codes from NcUtil under the key appCodes
 * and runs the request through RxJavaUtil's schedulers. It stores the subscription in the
 * inherited mSubscription. The result map, or an error converted to AppErrorInfo, goes to the
 * presenter. close detaches the model when the page goes away.
 */
package com.galmetra.android.defaults.activity.nc.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.nc.api.NcService;
import com.galmetra.android.defaults.activity.nc.presenter.NoticeCenterPresenter;
import com.galmetra.android.defaults.activity.nc.util.NcUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

/**
 * 通知中心：按通知应用的编码取未读提醒数
 */
public class NoticeCenterModel extends BaseMVPModel {

    private NoticeCenterPresenter mPresenter;

    public NoticeCenterModel(NoticeCenterPresenter presenter) {
        mPresenter = presenter;
    }

    public void loadReminderByAppCode() {
        Map<String, List<String>> params = new HashMap<>();
        params.put("appCodes", NcUtil.getNoticeAppCodes());
        mSubscription = ServiceManager.getService(NcService.class).loadReminderByAppCode(params)
                .compose(RxJavaUtil.<Map<String, Long>>applySchedulers())
                .subscribe(new Observer<Map<String, Long>>() {
                    // Completion needs no action; results arrive through onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted to AppErrorInfo before reaching the presenter, so
                        // the presenter and view handle one error type.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPresenter.loadReminderFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Map<String, Long> reminders) {
                        mPresenter.loadReminderSuccess(reminders);
                    }
                });
    }

    public void close() {
        detachModel();
    }
}
