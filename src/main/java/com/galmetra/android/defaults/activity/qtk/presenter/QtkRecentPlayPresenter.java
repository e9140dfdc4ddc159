/*
 * Loads the recently played list in two chained steps. loadData shows progress and requests the
 * user's play records, and getUserPlayRecordSuccess then asks the model for the tracks behind
 * those records. getBatchTracksSuccess hides progress and shows the tracks. A failure at either
 * step hides progress and shows an error.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.galmetra.android.defaults.activity.qtk.model.QtkRecentPlayModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkRecentPlayView;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class QtkRecentPlayPresenter extends BaseMVPPresenter<QtkRecentPlayView, QtkRecentPlayModel> {

    public QtkRecentPlayPresenter(QtkRecentPlayView view) {
        super();
        attachView(view);
    }

    @Override
    protected QtkRecentPlayModel initModel() {
        return new QtkRecentPlayModel(this);
    }

    public void loadData() {
        mView.showProgress();
        mModel.getUserPlayRecord();
    }

    /**
     * Progress stays visible here because the second request is still pending, and only the batch
     * callbacks hide it.
     */
    public void getUserPlayRecordSuccess(List<UserPlayRecord> userPlayRecords) {
        mModel.getBatchTracks(userPlayRecords);
    }

    public void getUserPlayRecordFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getBatchTracksSuccess(List<Track> trackList) {
        mView.hideProgress();
        mView.showRecentPlayList(trackList);
    }

    /**
     * Turns the plain message into an AppErrorInfo with the message as its cause.
     */
    public void getBatchTracksFailed(String message) {
        mView.hideProgress();
        AppErrorInfo errorInfo = new AppErrorInfo();
        errorInfo.setErrorCode("");
        errorInfo.setCause(message);
        mView.showErrorMessage(errorInfo);
    }
}
