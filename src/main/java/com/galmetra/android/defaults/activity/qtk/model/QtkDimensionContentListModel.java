/*
 * Model for the dimension content list screen that only keeps the presenter passed in. It issues
 * no requests, and its detachModel override has an empty body, so BaseMVPModel's version is not
 * called.
 */
package com.galmetra.android.defaults.activity.qtk.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkDimensionContentListPresenter;

public class QtkDimensionContentListModel extends BaseMVPModel {

    private QtkDimensionContentListPresenter mQtkDimensionContentListPresenter;

    public QtkDimensionContentListModel(final QtkDimensionContentListPresenter presenter) {
        this.mQtkDimensionContentListPresenter = presenter;
    }



    @Override
    protected void detachModel() {

    }
}
