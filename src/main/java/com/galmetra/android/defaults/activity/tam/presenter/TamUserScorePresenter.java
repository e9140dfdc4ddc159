/*
 * Presenter that loads one user's score info for a term and shows it on its view. Unlike the other
 * presenters, it keeps its own view reference, set by the overridden attachView. It builds its
 * model directly in the constructor. loadData shows progress and asks the model for the data. The
 * matching success or failure callback hides progress and shows the data or the error.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserScoreInfo;
import com.galmetra.android.defaults.activity.tam.model.TamUserScoreModel;
import com.galmetra.android.defaults.activity.tam.view.TamUserScoreView;

public class TamUserScorePresenter extends BasePresenter<TamUserScoreView> implements ITamUserScorePresenter {
    private TamUserScoreView mTamUserScoreView;
    private TamUserScoreModel mTamUserScoreModel;

    public TamUserScorePresenter(TamUserScoreView view) {
        // The view must be attached before the model is created. The overridden attachView stores
        // it in mTamUserScoreView, which loadData and both callbacks use.
        attachView(view);
        mTamUserScoreModel = new TamUserScoreModel(this);
    }

    @Override
    public void detachView() {
        // After this call the view field is null and the model is closed. loadData and the
        // callbacks need a fresh attachView before they can be used again.
        mTamUserScoreView = null;
        mTamUserScoreModel.close();
    }

    @Override
    public void getUserScoreInfoFailure(AppErrorInfo appErrorInfo) {
        mTamUserScoreView.hideProgress();
        mTamUserScoreView.showErrorMessage(appErrorInfo);
    }

    @Override
    public void getUserScoreInfoSuccess(UserScoreInfo userScoreInfo) {
        mTamUserScoreView.hideProgress();
        mTamUserScoreView.showUserScoreInfo(userScoreInfo);
    }

    public void loadData(String termId, String userId) {
        mTamUserScoreView.showProgress();
        mTamUserScoreModel.getUserScoreInfo(termId, userId);
    }

    @Override
    public void attachView(TamUserScoreView view) {
        this.mTamUserScoreView = view;
    }
}
