/*
 * Model for the album introduction part of the album detail screen. It only keeps the presenter
 * passed in and makes no requests, and its detachModel override has an empty body.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkAlbumIntroPresenter;

/**
 * 专辑详情 - 专辑简介
 */

public class QtkAlbumIntroModel extends BaseMVPModel {

    private QtkAlbumIntroPresenter mQtkAlbumIntroPresenter;

    public QtkAlbumIntroModel(final QtkAlbumIntroPresenter presenter) {
        this.mQtkAlbumIntroPresenter = presenter;
    }


    @Override
    protected void detachModel() {

    }
}
