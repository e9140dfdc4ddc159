package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

/**
 * The screen that QtkAlbumTracksPresenter drives (implemented by QtkAlbumTracksFragment).
 */
public interface QtkAlbumTracksView extends BaseMVPView {
    void showTrackList(TrackList tracks);
}
