/*
 * Presenter for an album detail screen, linking a QtkAlbumDetailView to a QtkAlbumDetailModel that
 * initModel builds with this presenter. Each request method shows the view's progress indicator
 * and then forwards to the model. The matching Success and Failed methods hide the indicator and
 * pass the result or the error to the view. It covers loading album details, checking the like
 * status by refer id, and adding or removing a favorite.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.model.QtkAlbumDetailModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkAlbumDetailView;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

public class QtkAlbumDetailPresenter extends BaseMVPPresenter<QtkAlbumDetailView, QtkAlbumDetailModel> {
    /**
     * The view is attached right after super(), so mView is set before any request method runs.
     */
    public QtkAlbumDetailPresenter(QtkAlbumDetailView view){
        super();
        this.attachView(view);
    }

    @Override
    protected QtkAlbumDetailModel initModel() {
        return new QtkAlbumDetailModel(this);
    }

    public void loadData(String id){
        mView.showProgress();
        mModel.getAlbumDetail(id);
    }

    /**
     * Wraps a plain failure message in an AppErrorInfo, with the message as its cause, so the view
     * can show it through its one showErrorMessage path.
     */
    public void getAlbumDetailFailed(String message) {
        mView.hideProgress();
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("");
        errorInfo.setCause(message);
        mView.showErrorMessage(errorInfo);
    }

    /**
     * The album list for the requested id goes to the view unchanged.
     */
    public void getAlbumDetailSuccess(List<Album> params) {
        mView.hideProgress();
        mView.showAlbumDetail(params);
    }

    public void checkIsExistByReferId(String id){
        mView.showProgress();
        mModel.checkIsExistByReferId(id);
    }
    public void checkIsExistByReferIdSuccess(Boolean b){
        mView.hideProgress();
        mView.showAlbumLikeStatus(b);
    }
    public void checkIsExistByReferIdFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void addMyFavorite(String id,String type,String title){
        mView.showProgress();
        mModel.addMyFavorite(id,type,title);
    }
    public void addMyFavoriteSuccess(){
        mView.hideProgress();
        mView.showAddMyFavoriteSuccess();
    }
    public void addMyFavoriteFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void removeMyFavorite(String id,String type){
        mView.showProgress();
        mModel.removeMyFavorite(id,type);
    }
    public void removeMyFavoriteSuccess(){
        mView.hideProgress();
        mView.showRemoveMyFavoriteSuccess();
    }
    public void removeMyFavoriteFailed(AppErrorInfo errorInfo){
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

}
