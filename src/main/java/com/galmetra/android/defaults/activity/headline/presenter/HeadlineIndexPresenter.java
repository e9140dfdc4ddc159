/*
 * Mediates between the headline index view and HeadlineIndexModel. A request shows progress and
 * starts the model's load. The model then calls back exactly one of the two result methods, and
 * each of them hides progress and builds the tab bar. On failure, the error message is shown
 * before the fallback tabs.
 */
package com.galmetra.android.defaults.activity.headline.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.headline.domain.HeadlineChannel;
import com.galmetra.android.defaults.activity.headline.model.HeadlineIndexModel;
import com.galmetra.android.defaults.activity.headline.view.HeadlineIndexView;

import java.util.List;

public class HeadlineIndexPresenter extends BaseMVPPresenter<HeadlineIndexView, HeadlineIndexModel> {

	public HeadlineIndexPresenter(HeadlineIndexView mHeadlineIndexActivity) {
		attachView(mHeadlineIndexActivity);
	}

	@Override
	protected HeadlineIndexModel initModel() {
		return new HeadlineIndexModel(this);
	}

	/**
	 * showProgress is undone only by hideProgress in one of the two callbacks below.
	 */
	public void getHeadlineCategorys() {
		mView.showProgress();
		mModel.getHeadlineCategorys();
	}

	/**
	 * The tab bar is still built from the fallback list, so the screen keeps the recommended tab
	 * after an error.
	 */
	public void getHeadlineCategorysFailed(AppErrorInfo appErrorInfo, List<HeadlineChannel> model) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
		mView.showKategoryBar(model);
	}

	public void getHeadlineCategorysSuccess(List<HeadlineChannel> model) {
		mView.hideProgress();
		mView.showKategoryBar(model);
	}

}
