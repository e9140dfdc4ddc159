/*
 * The user's play record and a track list reach the index screen through two separate callbacks,
 * so each can be shown on its own.
 */
package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.qtk.domain.UserPlayRecord;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

/**
 * The screen that QtkIndexPresenter drives (implemented by QtkIndexActivity).
 */
public interface QtkIndexView extends BaseMVPView {
    void showUserPlayRecord(UserPlayRecord playRecord);
    void showTrackList(TrackList trackList);
}
