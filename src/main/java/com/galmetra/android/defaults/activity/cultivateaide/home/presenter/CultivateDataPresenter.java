/*
 * Loads class documents page by page for a cId. The request goes to a CultivateDataModel that
 * holds this presenter. The success method forwards the list of CultivateDataInfo and its page
 * number to the view and then calls hideLoading, and the failure method passes the AppErrorInfo to
 * showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateDataInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.CultivateDataModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateDataView;

import java.util.List;

public class CultivateDataPresenter extends BaseMVPPresenter<CultivateDataView,CultivateDataModel> {
    public CultivateDataPresenter(CultivateDataView view) {
        attachView(view);
    }
    @Override
    protected CultivateDataModel initModel() {
        return new CultivateDataModel(this);
    }


    public void getClsDocList(int pageNo, String cId){
        mModel.getClsDocList(pageNo, cId);
    }

    /**
     * Data is delivered to the view before hideLoading is called.
     */
    public void getClsDocListSuccess(List<CultivateDataInfo> dataList , int pageNo){
        mView.getClsDocListSuccess(dataList, pageNo);
        mView.hideLoading();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
