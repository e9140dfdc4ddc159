/*
 * Loads the track list of an album. getTrackListById shows progress and asks the model, and the
 * Success or Failed method hides progress and passes the TrackList or the error to the view.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.model.QtkAlbumTracksModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkAlbumTracksView;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

public class QtkAlbumTracksPresenter extends BaseMVPPresenter<QtkAlbumTracksView, QtkAlbumTracksModel> {


    public QtkAlbumTracksPresenter(QtkAlbumTracksView view) {
        super();
        this.attachView(view);
    }

    @Override
    protected QtkAlbumTracksModel initModel() {
        return new QtkAlbumTracksModel(this);
    }

    //获取课程下的音频列表
    public void getTrackListById(long albumId){
        mView.showProgress();
        mModel.getTrackListById(albumId);
    }
    /**
     * Checks mView for null first, so a result that arrives while no view is set is dropped rather
     * than failing.
     */
    public void getTrackListByIdSuccess(TrackList list){
        if (null != mView) {
        	mView.hideProgress();
        	mView.showTrackList(list);
		}
        
    }
    /**
     * Uses the same null guard as the success path.
     */
    public void getTrackListByIdFailed(AppErrorInfo errorInfo){
    	if (null != mView) {
    		mView.hideProgress();
    		mView.showErrorMessage(errorInfo);
		}
    }

}
