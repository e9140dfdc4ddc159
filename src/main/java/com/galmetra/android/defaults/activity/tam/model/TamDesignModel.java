/*
 * Loads the stage list of an activity design and publishes a micro activity, reporting each result
 * to TamDesignPresenter. The class does not extend BaseMVPModel; it keeps one Subscription per
 * request, and its owner must call close to cancel them. A stage list that fails
 * ListUtil.isNotEmptyList is reported through the failure callback rather than as success.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.domain.ActStage;
import com.galmetra.android.defaults.activity.tam.domain.MaterialInfo;
import com.galmetra.android.defaults.activity.tam.presenter.TamDesignPresenter;

import java.util.List;

import rx.Subscription;
import rx.Observer;

public class TamDesignModel {

    private TamDesignPresenter mTamDesignPresenter;

    /**
     * Separate handles let a list reload and a publish run at the same time without either losing
     * the other's cancellation handle.
     */
    private Subscription mGetSubscription;
    private Subscription mPublishSubscription;

    public TamDesignModel(TamDesignPresenter tamDesignPresenter){
        this.mTamDesignPresenter = tamDesignPresenter;
    }

    /**
     * Each handle is null-checked, so close works before either request has started and skips
     * requests that have already ended.
     */
    public void close(){
        if(mGetSubscription != null && !mGetSubscription.isUnsubscribed()){
            mGetSubscription.unsubscribe();
        }
        if(mPublishSubscription != null && !mPublishSubscription.isUnsubscribed()){
            mPublishSubscription.unsubscribe();
        }
    }

    /**
     * Fetches the ActStage entries for activityId. A new call replaces mGetSubscription, and only
     * that latest request is cancelled by close.
     */
    public void getDesignList(String activityId){
        mGetSubscription = ServiceManager.getService(TamService.class).loadActMatRelByActivityId(activityId)
                .compose(RxJavaUtil.<List<ActStage>>applySchedulers())
                .subscribe(new Observer<List<ActStage>>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamDesignPresenter.getDesignListFailed(errorInfo);
                    }

                    @Override
                    public void onNext(List<ActStage> actStages) {
                        // A response that fails the check becomes a failure with a fixed cause
                        // text, so the success path receives only lists that pass
                        // ListUtil.isNotEmptyList.
                        if (ListUtil.isNotEmptyList(actStages)){
                            mTamDesignPresenter.getDesignListSuccess(actStages);
                        }else{
                            AppErrorInfo errorInfo = new AppErrorInfo();
                            errorInfo.setCause("活动设计列表为空");
                            mTamDesignPresenter.getDesignListFailed(errorInfo);
                        }
                    }
                });
    }

    /**
     * Only actMatId is sent to the service. Both parameters are final so the callback can return
     * them with the success, which tells the presenter which material was published.
     */
    public void publishAct(final String actMatId,final MaterialInfo materialInfo){
        mPublishSubscription = ServiceManager.getService(TamService.class).publishMicroActivity(actMatId)
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are mapped by ThrowableUtil into an AppErrorInfo for
                        // publishActFailed.
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mTamDesignPresenter.publishActFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mTamDesignPresenter.publishActSuccess(actMatId, materialInfo);
                    }
                });
    }
}
