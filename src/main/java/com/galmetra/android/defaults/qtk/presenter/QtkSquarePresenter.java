/*
 * Connects the square screen's view to its model. `loadData` shows progress and asks the model for
 * the album columns of a given dimension. The model then reports back through either the success
 * method or the failure method. Each of these hides the progress indicator and passes the result
 * or the error to the view. Every method does nothing while `mView` is null.
 */
package com.galmetra.android.defaults.qtk.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.qtk.model.QtkSquareModel;
import com.galmetra.android.defaults.qtk.view.QtkSquareView;
import com.ximalaya.ting.android.opensdk.model.customized.CustomizedAlbumColumnDetail;

public class QtkSquarePresenter extends BaseMVPPresenter<QtkSquareView, QtkSquareModel> {
    public QtkSquarePresenter(QtkSquareView baseMvpView) {
        attachView(baseMvpView);
    }

    @Override
    protected QtkSquareModel initModel() {
        // The model is given this presenter so it can call back with a success or a failure.
        return new QtkSquareModel(this);
    }

    public void loadData(String dimension) {
        // With no view attached, the model is not asked either, so no callback follows.
        if (mView != null) {
            mView.showProgress();
            mModel.getCustomizedAlbumColumns(dimension);
        }
    }

    // 获取数据成功
    public void getCustomizedAlbumColumnSuccess(CustomizedAlbumColumnDetail customizedAlbumColumnDetail) {
        if (mView != null) {
            mView.hideProgress();
            mView.showColumnAlbumItemGridView(customizedAlbumColumnDetail);
        }
    }

    /**
     * @description 获取数据失败
     */
    public void getCustomizedAlbumColumnsTotalFailed(AppErrorInfo data) {
        if (mView != null) {
            mView.hideProgress();
            mView.showErrorMessage(data);
        }
    }
}
