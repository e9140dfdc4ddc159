/*
 * Callbacks through which the presenter hands the screen its album details, the current like
 * status, and the end of an add or remove favourite request.
 */
package com.galmetra.android.defaults.activity.qtk.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import java.util.List;

/**
 * The screen that QtkAlbumDetailPresenter drives (implemented by QtkAlbumDetailActivity).
 */
public interface QtkAlbumDetailView extends BaseMVPView {
    void showAlbumDetail(List<Album> albums);
    void showAlbumLikeStatus(boolean isLikeStatus);
    void showAddMyFavoriteSuccess();
    void showRemoveMyFavoriteSuccess();
}
