/*
 * Presenter for one news tab; it attaches the fragment as its view and creates a
 * HeadlineNewsModel, adding no behaviour of its own.
 */
package com.galmetra.android.defaults.activity.headline.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.headline.model.HeadlineNewsModel;
import com.galmetra.android.defaults.activity.headline.view.HeadlineView;

public class HeadlineNewsPresenter extends BaseMVPPresenter<HeadlineView, HeadlineNewsModel> {

	public HeadlineNewsPresenter(HeadlineView headlineView) {
		attachView(headlineView);
	}

	/**
	 * The model receives this presenter so it can call back into it.
	 */
	@Override
	protected HeadlineNewsModel initModel() {
		return new HeadlineNewsModel(this);
	}

}
