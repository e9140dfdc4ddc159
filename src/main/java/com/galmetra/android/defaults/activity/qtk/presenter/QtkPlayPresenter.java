/*
 * Presenter for the play screen. It relays play records, customized album columns and details,
 * favorite status checks, and requests to add or remove a favorite between QtkPlayView and
 * QtkPlayModel. Requests go to the model, and most callbacks hide progress and pass errors or
 * status to the view. Saving a play record has no callback in this class.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.activity.qtk.model.QtkPlayModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkPlayView;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

/**
 * 播放Presenter
 *
 */
public class QtkPlayPresenter extends BaseMVPPresenter<QtkPlayView, QtkPlayModel> {
	public QtkPlayPresenter(QtkPlayView view) {
        super();
        attachView(view);
	}
	
	@Override
	protected QtkPlayModel initModel() {
		return new QtkPlayModel(this);
	}
	
	public void getUserPlayRecord() {
        mModel.getUserPlayRecord();
    }
	
	public void getUserPlayRecordSuccess(UserPlayRecord userPlayRecord) {
		
	}

	public void getUserPlayRecordFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	}
	
	/**
	 * Forwards the record to the model only, and nothing is shown on the view.
	 */
	public void saveUserPlayRecord(UserPlayRecord record) {
		mModel.saveUserPlayRecord(record);
	}
	
	/**
	 * The record goes to the model with the module id, and the matching success callback also
	 * takes a UserPlayRecord.
	 */
	public void getCustomizedAlbumColumns(String customModuleId, final UserPlayRecord record) {
		mModel.getCustomizedAlbumColumns(customModuleId, record);
	}
	
	public void getCustomizedAlbumColumnSuccess(AlbumList albumList, UserPlayRecord record) {
		mView.hideProgress();
	}
	public void getCustomizedAlbumColumnsTotalFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	
	/**
	 * Unlike the column request, this one shows progress first, and the int album id goes to
	 * getCustomizedAlbumColumDetail on the model.
	 */
	public void getCustomizedAlbumDetail(int albumId, final UserPlayRecord record) {
		mView.showProgress();
		mModel.getCustomizedAlbumColumDetail(albumId, record);
	}
	
	public void getCustomizedAlbumDetailSuccess(TrackList trackList, UserPlayRecord record) {
		mView.hideProgress();
	}
	public void getCustomizedAlbumDetailTotalFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	
	/**
	 * Runs without a progress indicator, so neither outcome touches it.
	 */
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
	 * The cover image goes to the model together with the id, type and title.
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
	
	/**
	 * Removal needs only the id and the type.
	 */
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
