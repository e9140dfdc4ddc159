/*
 * Passes requests from the training-aide home screen to its model and hands the results back to
 * that screen. The constructor attaches the view, and initModel supplies a model that is given
 * this presenter. The request methods forward to mModel, while the success and failure methods
 * each pass one result straight to the matching view method.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.HomeCountInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.model.CultivateAideMineModel;
import com.galmetra.android.defaults.activity.cultivateaide.mine.view.CultivateAideMineView;

public class CultivateAideMinePresenter extends BaseMVPPresenter<CultivateAideMineView, CultivateAideMineModel> {

    /**
     * Attaches the view so that later callbacks reach it through mView.
     */
    public CultivateAideMinePresenter(CultivateAideMineView cultivateAideMineView) {
        attachView(cultivateAideMineView);
    }

    @Override
    protected CultivateAideMineModel initModel() {
        return new CultivateAideMineModel(this);
    }

    public void getUserBaseInfo(){
        mModel.getUserBaseInfo();
    }

    public void getHomeCount(String userId) {
        mModel.getHomeCount(userId);
    }

    public void getHomeCountSuccess(HomeCountInfo countInfo) {
        mView.showHomeCount(countInfo);
    }

    public void getUserBaseInfoSuccess(UserInfo userInfo){
        mView.showUserBaseInfo(userInfo);
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
