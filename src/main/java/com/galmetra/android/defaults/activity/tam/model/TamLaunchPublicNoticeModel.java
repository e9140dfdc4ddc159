/*
 * Creates a public notice through TamService and returns the new notice id and material id to
 * TamLaunchPublicNoticePresenter. The class manages its own Subscription instead of extending
 * BaseMVPModel, so its owner calls close to cancel an outstanding request.
 */
package com.galmetra.android.defaults.activity.tam.model;

import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.tam.api.TamService;
import com.galmetra.android.defaults.activity.tam.presenter.TamLaunchPublicNoticePresenter;

import java.util.Map;

import rx.Subscription;
import rx.Observer;

public class TamLaunchPublicNoticeModel {

    private TamLaunchPublicNoticePresenter mPublicNoticePresenter;

    /**
     * Declared here rather than inherited; it holds only the most recent launch request.
     */
    private Subscription mSubscription;

    public TamLaunchPublicNoticeModel(TamLaunchPublicNoticePresenter publicNoticePresenter){
        this.mPublicNoticePresenter = publicNoticePresenter;
    }
    /**
     * Does nothing when no launch was started or when the request has already terminated.
     */
    public void close(){
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * content is final because the success callback passes it back to the presenter along with the
     * two ids.
     */
    public void launchPublicNotice(final String title, final String content){
        mSubscription = ServiceManager.getService(TamService.class).createPublicNotice(title, content)
                .compose(RxJavaUtil.<Map<String, String>>applySchedulers())
                .subscribe(new Observer<Map<String, String>>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo errorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        mPublicNoticePresenter.launchNoticeFailed(errorInfo);
                    }

                    @Override
                    public void onNext(Map<String, String> res) {
                        // Both ids are read from the response map by key. A missing key gives
                        // null, which is passed on unchanged.
                        String publicNoticeId = res.get("publicNoticeId");
                        String actMatId = res.get("actMatId");
                        mPublicNoticePresenter.launchNoticeSuccess(publicNoticeId, actMatId, content);
                    }
                });
    }
}
