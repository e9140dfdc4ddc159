/*
 * Fetches shake-triggered activities from the server for the beacons currently seen and hands the
 * result to the presenter. getBeaconAction converts BeaconDeviceManager's list and queries
 * AnywhereService with the user id and the SHAKE_SHAKE type. It then reports success or failure to
 * AnyWhereShakePresenter. A non-empty result is also recorded as an entrance-shake event.
 */
package com.galmetra.android.defaults.activity.anywhere.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.activity.anywhere.constants.BeaconActionType;
import com.galmetra.android.defaults.activity.anywhere.ctrl.BeaconDeviceManager;
import com.galmetra.android.defaults.activity.anywhere.domain.BeaconActivityInfo;
import com.galmetra.android.defaults.activity.anywhere.domain.BeaconDeviceInfo;
import com.galmetra.android.defaults.activity.anywhere.presenter.AnyWhereShakePresenter;
import com.galmetra.android.defaults.activity.anywhere.service.AnywhereService;
import com.galmetra.android.defaults.activity.anywhere.util.AnyWhereUtil;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.ck.util.CkEventColectionUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.List;

import rx.Subscriber;

public class AnyWhereShakeModel extends BaseMVPModel {
    private AnyWhereShakePresenter mAnyWhereShakePresenter;

    public AnyWhereShakeModel(AnyWhereShakePresenter presenter) {
        mAnyWhereShakePresenter = presenter;
    }

    /**
     * from is final so the anonymous subscriber can capture it; it labels the tracking event.
     */
    public void getBeaconAction(final String from) {
        AnywhereService anywhereService = ServiceManager.getService(AnywhereService.class);
        // The static list is null if no beacon has been seen yet, and the conversion receives it
        // as it is.
        List<BeaconDeviceInfo> beaconDeviceList = AnyWhereUtil.parseToBeaconDeviceInfo(BeaconDeviceManager.sBeaconList);

        // The subscription is stored in the inherited mSubscription field, replacing any earlier
        // one held there.
        mSubscription = anywhereService.listActivityInfoByCondition(MainApplication.getUserId_2()
                , BeaconActionType.SHAKE_SHAKE, beaconDeviceList)
                .compose(RxJavaUtil.<List<BeaconActivityInfo>>applySchedulers())
                .subscribe(new Subscriber<List<BeaconActivityInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Every error is turned into an AppErrorInfo before the presenter is told.
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mAnyWhereShakePresenter.getBeaconActivityFailed(appErrorInfo);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(List<BeaconActivityInfo> beaconActivityInfoList) {
                        // Success is reported even for an empty list. Tracking below runs only
                        // when there is at least one item and uses the first item's URL.
                        mAnyWhereShakePresenter.getBeaconActivitySuccess(beaconActivityInfoList);
                        if (ListUtil.isNotEmptyList(beaconActivityInfoList)) {
                            CkEventColectionUtil collectionUtil = new CkEventColectionUtil();
                            collectionUtil.pushEntranceShakeData(from,
                                    beaconActivityInfoList.get(0).getUrl());
                        }
                    }
                });
    }

    @Override
    protected void detachModel() {

    }
}
