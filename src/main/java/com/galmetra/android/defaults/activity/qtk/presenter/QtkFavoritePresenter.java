/*
 * Loads the favorites list in two stages. loadData asks the model for the favorite id lists, and
 * getMyFavoriteIdListSuccess then requests track and album details for each id list that is not
 * empty. getDataSuccess stores the lists it receives and shows both stored lists together.
 * Removing a single favorite shows progress while it runs.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.qtk.domain.FavoriteIdList;
import com.galmetra.android.defaults.activity.qtk.model.QtkFavoriteModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkFavoriteView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class QtkFavoritePresenter extends BaseMVPPresenter<QtkFavoriteView, QtkFavoriteModel> {

    /**
     * Holds the last track and album lists shown, kept between calls so that a result for one kind
     * does not clear the other.
     */
    private List<Track> mTrackList;
    private List<Album> mAlbumList;
    private List<String> mTrackIdList;
    private List<String> mAlbumIdList;

    public QtkFavoritePresenter(QtkFavoriteView view) {
        super();
        attachView(view);
    }

    @Override
    protected QtkFavoriteModel initModel() {
        return new QtkFavoriteModel(this);
    }

    public void loadData() {
        mModel.getMyFavoriteIdList();
    }

    /**
     * idList must not be null, because its getters are called directly. For example, with 2 track
     * ids and no album ids, mAlbumList is set to null and the tracks are requested, so the view
     * later receives the tracks with a null album list.
     */
    public void getMyFavoriteIdListSuccess(FavoriteIdList idList) {
        List<String> trackIdList = idList.getTrackIdList();
        List<String> albumIdList = idList.getAlbumIdList();
        // When nothing is favorited, the view gets two nulls right away, and both else branches
        // below clear the stored lists without starting a fetch.
        if (ListUtil.isEmptyList(trackIdList) && ListUtil.isEmptyList(albumIdList)) {
            mView.showMyFavoriteList(null, null);
        }
        if (ListUtil.isNotEmptyList(trackIdList)) {
            mModel.getBatchTracks(trackIdList);
        } else {
            // Clearing the stored list stops a list from an earlier load from being shown after
            // its ids are gone.
            mTrackList = null;
        }
        if (ListUtil.isNotEmptyList(albumIdList)) {
            mModel.getBatch(albumIdList);
        } else {
            mAlbumList = null;
        }
    }

    public void getMyFavoriteIdListFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
    }

    /**
     * A null argument leaves the stored list as it was, so tracks and albums can be supplied in
     * separate calls.
     */
    public void getDataSuccess(List<Track> trackList, List<Album> albumList) {
        if (trackList != null) {
            mTrackList = trackList;
        }
        if (albumList != null) {
            mAlbumList = albumList;
        }
        mView.showMyFavoriteList(mTrackList, mAlbumList);
    }

    public void getBatchTracksFailed(String message) {
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("");
        errorInfo.setCause(message);
        if (mView != null) {
            mView.showErrorMessage(errorInfo);
        }

    }

    public void getBatchFailed(String message) {
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("");
        errorInfo.setCause(message);
        mView.showErrorMessage(errorInfo);
    }

    public void removeMyFavorite(String id, String type) {
        mView.showProgress();
        mModel.removeMyFavorite(id, type);
    }

    /**
     * Passes the refer id of the removed item on to the view.
     */
    public void removeMyFavoriteSuccess(String referId) {
        mView.hideProgress();
        mView.showRemoveMyFavoriteSuccess(referId);
    }

    public void removeMyFavoriteFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

}
