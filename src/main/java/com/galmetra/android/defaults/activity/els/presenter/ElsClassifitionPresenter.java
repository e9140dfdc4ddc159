/*
 * Same flow as ElsClassificationPresenter, with the same view type, model type and callback names.
 * The model is built with this presenter, and loadData shows progress before it requests the
 * categories. Each of the two callbacks hides progress, then sends the view either the error or
 * the ElsCategory. The progress indicator stays visible until the model calls one of them.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.els.constants.ElsCategory;
import com.galmetra.android.defaults.activity.els.model.ElsClassificationModel;
import com.galmetra.android.defaults.activity.els.view.ElsClassifitionView;

/**
 * @ClassName: ElsClassifitionPresenter
 * @Description: 分类课程列表 presenter
 */
public class ElsClassifitionPresenter extends BaseMVPPresenter<ElsClassifitionView, ElsClassificationModel>{

    public ElsClassifitionPresenter(ElsClassifitionView view){
        attachView(view);
    }

    @Override
    protected ElsClassificationModel initModel() {
        return new ElsClassificationModel(this);
    }

    public void loadData(){
        mView.showProgress();
        mModel.getCourseCategory();
    }

    public void getElsClassificationFailed(AppErrorInfo throwable){
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void getElsClassificationSuccess(ElsCategory elsCategory){
        mView.hideProgress();
        mView.showElsCategoryData(elsCategory);
    }
}
