/*
 * Presenter for a base play screen that only checks whether an item with a given refer id already
 * exists. The view shows the answer as a like status. The request shows progress, and both
 * outcomes hide it.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.model.QtkBasePlayModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkBasePlayView;

public class QtkBasePlayPresenter extends BaseMVPPresenter<QtkBasePlayView, QtkBasePlayModel> {
    public QtkBasePlayPresenter(QtkBasePlayView view){
        super();
        this.attachView(view);
    }

    @Override
    protected QtkBasePlayModel initModel() {
        return new QtkBasePlayModel(this);
    }

    public void checkIsExistByReferId(String id){
        mView.showProgress();
        mModel.checkIsExistByReferId(id);
    }
    /**
     * The Boolean from the model goes to showAlbumLikeStatus as it is.
     */
    public void checkIsExistByReferIdSuccess(Boolean b){
        mView.hideProgress();
        mView.showAlbumLikeStatus(b);
    }
    public void checkIsExistByReferIdFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
