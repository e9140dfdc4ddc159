/*
 * Mediates between the search screen and its model. loadData shows the progress indicator and
 * starts the model's search. The model later calls back either searchResultSuccess or
 * searchResultFailed, and each hides the progress before handing the result or error to the view.
 */
package com.galmetra.android.defaults.activity.search.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.search.domain.SearchResult;
import com.galmetra.android.defaults.activity.search.model.SearchMainModel;
import com.galmetra.android.defaults.activity.search.view.SearchMainView;

public class SearchMainPresenter extends BaseMVPPresenter<SearchMainView, SearchMainModel> {

	public SearchMainPresenter(SearchMainView mSearchMainView) {
		attachView(mSearchMainView);
	}

	@Override
	protected SearchMainModel initModel() {
		// Passing this gives the model the presenter it calls back with the outcome.
		return new SearchMainModel(this);
	}

	public void loadData(String keyWord) {
		mView.showProgress();
		mModel.searchSourceByKeyword(keyWord);
	}

	public void searchResultFailed(AppErrorInfo appErrorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(appErrorInfo);
	}
	
	public void searchResultSuccess(SearchResult searchResult){
		mView.hideProgress();
		mView.showSeacrchResultList(searchResult);
	}

}
