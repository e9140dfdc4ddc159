/*
 * Loads pages of the user's classes and sends a canalSign request for one id, reporting both
 * outcomes to MyClassPresenter. Each kind of request keeps its own subscription, and close()
 * cancels whichever of the two is still running. close() is also reached when the model is
 * detached. Both kinds of failure go to the same presenter callback, so the callback alone does
 * not say which request failed.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.MyClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.presenter.MyClassPresenter;

import java.util.List;

import rx.Subscription;

public class MyClassModel extends BaseMVPModel {
    private MyClassPresenter presenter;

    public MyClassModel(MyClassPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * getMyClassList replaces this field, and canalSign replaces mCanalSubscription, so close()
     * can reach both requests.
     */
    private Subscription mUserSubscription;
    private Subscription mCanalSubscription;

    /**
     * The presenter's detachView reaches close() through this.
     */
    @Override
    protected void detachModel() {
        close();
    }

    /**
     * Each field is checked separately, so a finished or never-started request does not stop the
     * other one from being cancelled.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
        if (mCanalSubscription != null && !mCanalSubscription.isUnsubscribed()) {
            mCanalSubscription.unsubscribe();
        }
    }

    public void getMyClassList(int flag, int pageNo, String userId) {
        // The argument order differs from the other list models: pageNo, the fixed page size 20,
        // then flag, then userId; flag is passed through unchecked.
        mUserSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).getMyClassList(pageNo,20,flag,userId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<MyClassInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        // A class-list failure and a canalSign failure both land here with only
                        // the converted error.
                        presenter.getUserBaseInfoFailed(error);
                    }
                    @Override
                    public void onSuccess(com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody<List<MyClassInfo>> info) {
                        // The list and the server-reported total go to the presenter together;
                        // with 20 per page, a total of 60 is exactly three full pages.
                        presenter.getMyClassListSuccess(info.getData(), info.getTotal());
                    }
                });
    }

    public void canalSign(String id) {
        // Stored in its own field, so starting it does not replace the handle of a running
        // class-list request, and close() can still cancel that request.
        mCanalSubscription = CultivateServiceManager.getInstance().create(CultivateAideApi.class).canalSign(id)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }
                    @Override
                    public void onSuccess(com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody info) {
                        // Success carries no data; the presenter learns only that the request
                        // completed without error.
                        presenter.canalSignSuccess();
                    }
                });
    }

}
