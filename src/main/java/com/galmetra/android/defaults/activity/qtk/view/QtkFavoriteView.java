/*
 * One callback delivers favourite tracks and albums as two separate lists; the other reports the
 * source id of the favourite whose removal finished.
 */
package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import java.util.List;

/**
 * The screen that QtkFavoritePresenter drives (implemented by QtkFavoriteFragment, QtkFavoriteFragmentNew).
 */
public interface QtkFavoriteView extends BaseMVPView {
    void showMyFavoriteList(List<Track> tracks, List<Album> albums);
    void showRemoveMyFavoriteSuccess(String sourceId);
}
