/*
 * Model paired with HeadlineNewsPresenter; it only holds the presenter reference and makes no
 * requests. The news list is filled by HeadlineNewsListAdapter.updateData, called from
 * HeadlineNewsFragment.
 */
package com.galmetra.android.defaults.activity.headline.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.headline.presenter.HeadlineNewsPresenter;

public class HeadlineNewsModel extends BaseMVPModel {
	private HeadlineNewsPresenter mHeadlineNewsPresenter;

	public HeadlineNewsModel(HeadlineNewsPresenter headlineNewsPresenter) {
		this.mHeadlineNewsPresenter = headlineNewsPresenter;
	}

	@Override
	protected void detachModel() {
	}
}
