/*
 * Presenter for a square page of customized album columns. loadData asks the model for one page of
 * a column, and the callbacks hide progress and show the DeveloperCollectedAlbumList or an error
 * on QtkSquareView.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedAlbumList;
import com.galmetra.android.defaults.activity.qtk.model.QtkSquareModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkSquareView;

public class QtkSquarePresenter extends BaseMVPPresenter<QtkSquareView, QtkSquareModel> {

    public QtkSquarePresenter(QtkSquareView view) {
        super();
        this.attachView(view);
    }

    @Override
    protected QtkSquareModel initModel() {
        return new QtkSquareModel(this);
    }
    
    /**
     * Does nothing when no view is attached, so no request is sent and no progress is shown.
     */
    public void loadData(int page, String columnId) {
		if (null != mView) {
			mView.showProgress();
			mModel.getCustomizedAlbumColumns(page, columnId);
		}
	}
    
	/**
	 * Results are dropped if no view is attached when they arrive.
	 */
	public void getCustomizedAlbumColumnSuccess(DeveloperCollectedAlbumList collectedAlbumList) {
		if (null != mView) {
			mView.hideProgress();
			mView.showColumnAlbumItemGridView(collectedAlbumList);
		}
	}
	
	public void getCustomizedAlbumColumnsTotalFailed(AppErrorInfo appErrorInfo) {
		if (null != mView) {
			mView.hideProgress();
			mView.showErrorMessage(appErrorInfo);
		}
	}
}
