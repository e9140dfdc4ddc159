/*
 * Loads the category list. loadData shows progress and asks QtkCategoryModel for the categories,
 * then getCategoryListSuccess or getCategoryListFailed hides progress and shows the list or the
 * error on QtkCategoryView.
 */
package com.galmetra.android.defaults.activity.qtk.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.qtk.domain.DeveloperCollectedCategories;
import com.galmetra.android.defaults.activity.qtk.model.QtkCategoryModel;
import com.galmetra.android.defaults.activity.qtk.view.QtkCategoryView;

import java.util.List;

public class QtkCategoryPresenter extends BaseMVPPresenter<QtkCategoryView, QtkCategoryModel> {

    public QtkCategoryPresenter(QtkCategoryView view) {
        super();
        this.attachView(view);
    }

    @Override
    protected QtkCategoryModel initModel() {
        return new QtkCategoryModel(this);
    }

    public void loadData() {
        mView.showProgress();
        mModel.getCategoryList();
    }

    /**
     * The Categories entries of DeveloperCollectedCategories are passed to the view unchanged.
     */
    public void getCategoryListSuccess(List<DeveloperCollectedCategories.Categories> categoriesList) {
        mView.hideProgress();
        mView.showCategory(categoriesList);
    }

    /**
     * Errors arrive already wrapped in AppErrorInfo, so this method needs no conversion.
     */
    public void getCategoryListFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
