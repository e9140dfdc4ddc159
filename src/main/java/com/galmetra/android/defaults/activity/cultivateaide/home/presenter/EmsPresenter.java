/*
 * Loads a list of EmsBean for an id through an EmsModel created with this presenter and passes the
 * result to the EmsView. getUserBaseInfoFailed has an empty body and sends nothing to the view.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.EmsBean;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.EmsModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.EmsView;

import java.util.List;

public class EmsPresenter extends BaseMVPPresenter<EmsView,EmsModel> {
    public EmsPresenter(EmsView view) {
        attachView(view);
    }
    @Override
    protected EmsModel initModel() {
        return new EmsModel(this);
    }

    public void getEmsList(String id){
        mModel.getEmsList(id);
    }
    /**
     * The list is forwarded as is; no loading state is touched here.
     */
    public void emsListSuccess(List<EmsBean> dataList){
        mView.emsListSuccess(dataList);
    }
    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){

    }
}
