/*
 * Runs the category search and the course search for ElsSearchCategoryView through
 * ElsSearchCategoryModel. getCourseCategoryByName shows progress, and the model's asynchronous
 * request ends in one of the two callbacks, which hide progress and then show the error or the
 * category list. searchResource takes a different path: it runs the model's blocking loadData on a
 * new thread, without the progress indicator or these callbacks.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.model.ElsSearchCategoryModel;
import com.galmetra.android.defaults.activity.els.view.ElsSearchCategoryView;

import java.util.List;

public class ElsSearchCategoryPresenter extends BaseMVPPresenter<ElsSearchCategoryView, ElsSearchCategoryModel> {

    public ElsSearchCategoryPresenter(ElsSearchCategoryView view) {
        attachView(view);
    }

    @Override
    protected ElsSearchCategoryModel initModel() {
        return new ElsSearchCategoryModel(this);
    }

    public void getCourseCategoryByName(String name) {
        mView.showProgress();
        mModel.getCourseCategoryByName(name);
    }

    public void getCourseCategoryByNameFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void getCourseCategoryByNameSuccess(List<ElsCategory> list) {
        mView.hideProgress();
        mView.showCourseCategory(list);
    }
    
    /**
     * Each call starts a new thread because the model's loadData waits for the network response
     * and must not run on the calling thread. keyWord is final so the anonymous Runnable can use
     * it.
     */
    public void searchResource(final String keyWord){
    	new Thread(new Runnable() {
			@Override
			public void run() {
				mModel.loadData(keyWord);
			}
		}).start();
    }
}
