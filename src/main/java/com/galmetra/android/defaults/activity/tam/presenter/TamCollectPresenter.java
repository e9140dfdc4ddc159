/*
 * Cancels a saved collection item by id: cancelCollect shows progress and asks the model; on
 * success progress is hidden and the view shows all collections again, while on failure progress
 * is hidden and the error is shown.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamCollectModel;
import com.galmetra.android.defaults.activity.tam.view.TamCollectView;

/**
 * TAM：收藏的presenter.
 */
public class TamCollectPresenter extends BaseMVPPresenter<TamCollectView, TamCollectModel> {

    public TamCollectPresenter(TamCollectView groupInfoView) {
        attachView(groupInfoView);
    }

    @Override
    protected TamCollectModel initModel() {
        return new TamCollectModel(this);
    }

    /**
     * 取消收藏
     *
     * @param collectId 收藏的id
     */
    public void cancelCollect(String collectId) {
        mView.showProgress();
        mModel.cancelCollect(collectId);
    }

    /**
     * 取消收藏失败
     *
     * @param errorInfo
     */
    public void cancelCollectFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 取消收藏成功
     */
    public void cancelCollectSuccess() {
        mView.hideProgress();
        // The view is told to show all collections again rather than this presenter removing the
        // single item.
        mView.showAllCollections();
    }


}
