/*
 * Loads paged PlanInfo rows for an orgCode; this is the only presenter here whose caller also
 * chooses pageSize. Requests go to a PlanModel built with this presenter. The success path gives
 * the list and page number to the view and then hides loading, and errors go to showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.PlanInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.PlanModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.PlanView;

import java.util.List;

public class PlanPresenter extends BaseMVPPresenter<PlanView,PlanModel> {
    public PlanPresenter(PlanView view) {
        attachView(view);
    }
    @Override
    protected PlanModel initModel() {
        return new PlanModel(this);
    }

    /**
     * pageSize is passed through without bounds checks, so zero or negative values reach the model
     * unchanged.
     */
    public void getCtsable(int pageNo, int pageSize,String orgCode){
        mModel.getCtsable(pageNo, pageSize,orgCode);
    }

    public void getCtsableSuccess(List<PlanInfo> dataList , int pageNo){
        mView.getCtsableSuccess(dataList, pageNo);
        mView.hideLoading();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
