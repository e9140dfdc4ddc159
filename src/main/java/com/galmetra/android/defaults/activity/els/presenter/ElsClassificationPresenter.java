/*
 * Runs the loading of the course category tree between ElsClassifitionView and
 * ElsClassificationModel. The model is built with this presenter as its callback target. loadData
 * shows progress and asks for the categories. getElsClassificationFailed and
 * getElsClassificationSuccess each hide progress, then pass either the error or a single
 * ElsCategory to the view. The progress indicator stays visible until one of these two is called.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.model.ElsClassificationModel;
import com.galmetra.android.defaults.activity.els.view.ElsClassifitionView;

/**
 * @ClassName: ElsClassificationPresenter
 * @Description: 分类课程列表 Presenter
 */
public class ElsClassificationPresenter extends BaseMVPPresenter<ElsClassifitionView, ElsClassificationModel> {

    public ElsClassificationPresenter(ElsClassifitionView view) {
        attachView(view);
    }

    @Override
    protected ElsClassificationModel initModel() {
        return new ElsClassificationModel(this);
    }

    public void loadData() {
        mView.showProgress();
        mModel.getCourseCategory();
    }

    public void getElsClassificationFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void getElsClassificationSuccess(ElsCategory elsCategory) {
        mView.hideProgress();
        mView.showElsCategoryData(elsCategory);
    }
}
