/*
 * Binds a QtkPlaceholderView to a QtkAlbumIntroModel built with this presenter, and adds no
 * request or callback methods beyond construction.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.qtk.model.QtkAlbumIntroModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkPlaceholderView;

public class QtkAlbumIntroPresenter extends BaseMVPPresenter<QtkPlaceholderView, QtkAlbumIntroModel> {

    /**
     * Attaching the view in the constructor makes mView available before any later use.
     */
    public QtkAlbumIntroPresenter(QtkPlaceholderView view) {
        super();
        this.attachView(view);
    }

    @Override
    protected QtkAlbumIntroModel initModel() {
        return new QtkAlbumIntroModel(this);
    }
}
