package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import java.util.List;

/**
 * The screen that QtkRecentPlayPresenter drives (implemented by QtkRecentPlayActivity).
 */
public interface QtkRecentPlayView extends BaseMVPView {
    void showRecentPlayList(List<Track> trackList);
}
