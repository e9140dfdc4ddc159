/*
 * Presenter for the index screen. It fetches the user's play record and the track list of an album
 * by string id, and passes each result or error to QtkIndexView.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.activity.qtk.model.QtkIndexModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkIndexView;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

public class QtkIndexPresenter extends BaseMVPPresenter<QtkIndexView, QtkIndexModel> {

    public QtkIndexPresenter(QtkIndexView view) {
        super();
        this.attachView(view);
    }

    @Override
    protected QtkIndexModel initModel() {
        return new QtkIndexModel(this);
    }

    public void getUserPlayRecord() {
        mModel.getUserPlayRecord();
    }
    /**
     * The whole UserPlayRecord goes to the view as received.
     */
    public void getUserPlayRecordSuccess(UserPlayRecord record) {
		mView.hideProgress();
		mView.showUserPlayRecord(record);
    }
    public void getUserPlayRecordFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
    }

    //获取课程下的音频列表
    public void getTrackListById(String albumId){
        // Takes the album id as a String, where QtkAlbumTracksPresenter takes a long. Progress
        // stays shown until one of the outcomes below runs.
        mView.showProgress();
        mModel.getTrackListById(albumId);
    }
    /**
     * Drops the result when no view is attached, as the failure path also does.
     */
    public void getTrackListByIdSuccess(TrackList list){
    	if (null != mView) {
    		mView.hideProgress();
    		mView.showTrackList(list);
		}
        
    }
    public void getTrackListByIdFailed(AppErrorInfo errorInfo){
    	if (null != mView) {
    		mView.hideProgress();
    		mView.showErrorMessage(errorInfo);
		}
    }
}
