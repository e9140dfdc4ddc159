/*
 * Binds a QtkSpareView to a QtkDimensionContentListModel created with this presenter, and declares
 * no request or callback methods of its own.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.qtk.model.QtkDimensionContentListModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkSpareView;

public class QtkDimensionContentListPresenter extends BaseMVPPresenter<QtkSpareView,QtkDimensionContentListModel> {

	/**
	 * The view is attached at construction, before any model work.
	 */
	public QtkDimensionContentListPresenter(QtkSpareView view) {
		super();
		this.attachView(view);
	}

	@Override
	protected QtkDimensionContentListModel initModel() {
		return new QtkDimensionContentListModel(this);
	}
}
