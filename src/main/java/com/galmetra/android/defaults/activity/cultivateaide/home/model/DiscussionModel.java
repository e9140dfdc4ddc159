/*
 * Backs a class discussion screen with three requests: a paged message list, a give count for a
 * user in a class, and the entries under a parent id. Every success goes to the matching
 * DiscussionPresenter method, and every error goes to getUserBaseInfoFailed. Each request writes
 * its own subscription field, so starting one never drops the handle of another. Repeating the
 * same request replaces that field's handle.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateAideApi;
import com.galmetra.android.defaults.activity.cultivateaide.api.CultivateServiceManager;
import com.galmetra.android.defaults.activity.cultivateaide.api.HttpResponseObserver;
import com.galmetra.android.defaults.activity.cultivateaide.api.ResponseBody;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.presenter.DiscussionPresenter;

import java.util.List;

import rx.Subscription;

public class DiscussionModel extends BaseMVPModel {
    private DiscussionPresenter presenter;
    private Subscription mUserSubscription;
    /**
     * Holds the selectByParent request only, so reloading the list cannot overwrite it; close
     * cancels it along with mUserSubscription.
     */
    private Subscription mParentSubscription;

    public DiscussionModel(DiscussionPresenter discussionPresenter) {
        this.presenter = discussionPresenter;
    }

    /**
     * Each request keeps its own field: the list in mUserSubscription, the give in the inherited
     * mSubscription and selectByParent in mParentSubscription. The presenter's detachView reaches
     * them all through detachModel.
     */
    @Override
    protected void detachModel() {
        // super.detachModel runs before close, so the inherited subscription is handled there and
        // the two fields of this class are handled here.
        super.detachModel();
        close();
    }

    /**
     * Leaves the inherited mSubscription alone. The null and isUnsubscribed checks let it run
     * before any request is made and again after one has ended.
     */
    public void close() {
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
        if (mParentSubscription != null && !mParentSubscription.isUnsubscribed()) {
            mParentSubscription.unsubscribe();
        }
    }

    public void getDisMessList(int page, String classId) {
        // Page size is fixed at 20.
        mUserSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .getDisMessList(page, 20, classId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<DiscussionBean>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody<DiscussionBean> responseBody) {
                        // One response carries both the page and a classDisId. records, the
                        // wrapper's total and classDisId are read from it and passed on in that
                        // order.
                        presenter.getDisMessListSuccess(responseBody.getData().records, responseBody.getTotal(), responseBody.getData().classDisId);
                    }
                });
    }

    public void noticeGive(String classId, String userId, int giveCount) {
        // giveCount is sent as given.
        mSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .noticeGive(classId, userId, giveCount)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // Nothing from the body is used; the presenter is only told that the give
                        // request succeeded.
                        presenter.noticeGiveSuccess();
                    }
                });
    }

    public void selectByParent(String parentId) {
        // Stored apart from mUserSubscription. The list is passed on unchecked.
        mParentSubscription = CultivateServiceManager.getInstance()
                .create(CultivateAideApi.class)
                .selectByParent(parentId)
                .compose(RxJavaUtil.applySchedulers())
                .subscribe(new HttpResponseObserver<ResponseBody<List<DiscussionInfo>>>() {
                    @Override
                    public void onError(AppErrorInfo error) {
                        presenter.getUserBaseInfoFailed(error);
                    }

                    @Override
                    public void onSuccess(ResponseBody<List<DiscussionInfo>> responseBody) {
                        presenter.selectByParentSuccess(responseBody.getData());
                    }
                });
    }
}
