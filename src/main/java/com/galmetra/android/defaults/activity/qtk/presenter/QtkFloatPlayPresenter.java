/*
 * Presenter for a floating play control. It checks whether the current item is a favorite and adds
 * or removes it, relaying the results to QtkFloatPlayView. Adding and removing show progress, and
 * their outcomes hide it. The existence check runs without a progress indicator, and its outcomes
 * leave the indicator alone.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.model.QtkFloatPlayModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkFloatPlayView;

public class QtkFloatPlayPresenter extends BaseMVPPresenter<QtkFloatPlayView, QtkFloatPlayModel> {
	
	public QtkFloatPlayPresenter(QtkFloatPlayView view) {
        super();
        attachView(view);
    }
	
	@Override
	protected QtkFloatPlayModel initModel() {
		return new QtkFloatPlayModel(this);
	}
	
	public void checkIsExistByReferId(String id) {
		mModel.checkIsExistByReferId(id);
	}

	public void checkIsExistByReferIdSuccess(Boolean isStock) {
		mView.showAlbumLikeStatus(isStock);
	}

	public void checkIsExistByReferIdFailed(AppErrorInfo errorInfo) {
		mView.showErrorMessage(errorInfo);
	}
	
	/**
	 * This favorite also carries a cover image, which goes to the model along with the id, type
	 * and title.
	 */
	public void addMyFavorite(String id,String type,String title, String coverImg) {
		mView.showProgress();
		mModel.addMyFavorite(id, type, title, coverImg);
	}

	public void addMyFavoriteSuccess() {
		mView.hideProgress();
		mView.showAddMyFavoriteSuccess();
	}

	public void addMyFavoriteFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
	
	public void removeMyFavorite(String id,String type) {
		mView.showProgress();
		mModel.removeMyFavorite(id,type);
	}
	
	public void removeMyFavoriteSuccess() {
		mView.hideProgress();
		mView.showRemoveMyFavoriteSuccess();
	}

	public void removeMyFavoriteFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
}
