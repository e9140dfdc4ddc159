/*
 * Loads an album's tracks through CommonRequest.getTracks and passes the outcome to the presenter
 * given at construction. On success the presenter gets the TrackList as received; on failure it
 * gets an AppErrorInfo carrying the error message.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkAlbumTracksPresenter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

/**
 * 专辑详情 - 专辑声音
 */

public class QtkAlbumTracksModel extends BaseMVPModel {

    private QtkAlbumTracksPresenter mQtkAlbumTracksPresenter;

    public QtkAlbumTracksModel(final QtkAlbumTracksPresenter presenter) {
        this.mQtkAlbumTracksPresenter = presenter;
    }

    public void getTrackListById(final long albumId) {
        Map<String, String> map = new HashMap<>();
        map.put("album_id", String.valueOf(albumId));
        // One request asks for up to 200 tracks, oldest first. No further pages are requested
        // here, so an album with more tracks would need another request to get the rest.
        map.put("count", "200");
        map.put("sort", "time_asc");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(final TrackList object) {
                // The TrackList is forwarded without a null check.
                mQtkAlbumTracksPresenter.getTrackListByIdSuccess(object);
            }

            @Override
            public void onError(final int code, final String message) {
                AppErrorInfo appErrorInfo = new AppErrorInfo();
                // The numeric code is discarded; only the message is kept as the cause.
                appErrorInfo.setCause(message);
                mQtkAlbumTracksPresenter.getTrackListByIdFailed(appErrorInfo);
            }
        });
    }





    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
