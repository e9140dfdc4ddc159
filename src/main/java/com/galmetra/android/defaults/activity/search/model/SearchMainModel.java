/*
 * Runs the combined keyword search for the main search screen and reports the outcome to the
 * presenter that created it. Each call builds a first-page request of size 4 and cancels any
 * still-running earlier search held in the inherited mSubscription. It then subscribes to the new
 * search and forwards either the result or a converted AppErrorInfo to the presenter's callbacks.
 */
package com.galmetra.android.defaults.activity.search.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.activity.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.activity.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.activity.search.api.SearchService;
import com.galmetra.android.defaults.activity.search.domain.SearchResult;
import com.galmetra.android.defaults.activity.search.presenter.SearchMainPresenter;
import com.galmetra.android.mc.comp.listview.Page;

import rx.Observer;

public class SearchMainModel extends BaseMVPModel {

	private SearchMainPresenter mSearchMainPresenter;

	public SearchMainModel(SearchMainPresenter searchMainPresenter) {
		this.mSearchMainPresenter = searchMainPresenter;
	}

	@Override
	protected void detachModel() {
		super.detachModel();
	}

	public void searchSourceByKeyword(String keyWord) {
		SearchService searchService = ServiceManager.getService(SearchService.class);
		Page<SearchResult> page = new Page<SearchResult>();
		page.setPageNo(1);
		page.setPageSize(4);
		// Dropping the previous subscription keeps a slower earlier search from delivering its
		// result after a newer keyword's.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
		// The appType value joins four kinds with pipes, so one request covers all of them.
		mSubscription = searchService.searchByKeyword(page, keyWord,"KM|COURSE|MICRO|SUBJECT")
				.compose(RxJavaUtil.<SearchResult>applySchedulers())
				.subscribe(new Observer<SearchResult>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mSearchMainPresenter.searchResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));

					}

					@Override
					public void onNext(SearchResult result) {
							mSearchMainPresenter.searchResultSuccess(result);
					}
				});
	}

}
