/*
 * Requests a document count for an orgCode through a CultivateDetailModel that is given this
 * presenter. This class declares no method that passes a result or an error to the view.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.CultivateDetailModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateDetailView;

public class CultivateDetailPresenter extends BaseMVPPresenter<CultivateDetailView,CultivateDetailModel> {

    public CultivateDetailPresenter(CultivateDetailView view) {
        attachView(view);
    }
    @Override
    protected CultivateDetailModel initModel() {
        return new CultivateDetailModel(this);
    }

    /**
     * orgCode reaches the model unchanged.
     */
    public void getClsAddDocCount(String orgCode){
        mModel.getClsAddDocCount(orgCode);
    }
}
