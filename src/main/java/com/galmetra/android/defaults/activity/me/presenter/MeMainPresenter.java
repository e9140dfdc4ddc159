/*
 * Passes the profile page's requests for the app grid, basic user info and score statistics to
 * MeMainModel, and forwards each result to MeMainView. Every failure goes to the same
 * showErrorMessage. A successful custom background upload triggers a fresh basic-info fetch so the
 * view picks up the new data.
 */
package com.galmetra.android.defaults.activity.me.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.me.domain.UserStatistics;
import com.galmetra.android.defaults.activity.me.model.MeMainModel;
import com.galmetra.android.defaults.activity.me.view.MeMainView;

import java.util.List;

public class MeMainPresenter extends BaseMVPPresenter<MeMainView, MeMainModel> {

    public MeMainPresenter(MeMainView view) {
        super();
        attachView(view);
    }

    public void getGridViewAppList() {
        mModel.getMeAppList();
    }

    public void getGridViewAppListSuccess(List<MobileApp> gvAppList) {
        mView.showAppGridView(gvAppList);

    }

    public void getUserBaseInfo() {
        mModel.getUserBaseInfo();
    }

    public void getUserBaseInfoSuccess(UserInfo userBaseInfo) {
        mView.showUserBaseInfo(userBaseInfo);
    }

    public void getUserBaseInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void getUserScoreInfo() {
        mModel.getUserScoreInfo();
    }

    /**
     * userStatistics must not be null, because its level number is read for the second view call.
     */
    public void getUserScoreInfoSuccess(UserStatistics userStatistics) {
        mView.showUserScoreInfo(userStatistics);
        mView.showUserLevel(userStatistics.getLevelNumber());
    }

    public void getUserScoreInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void upLoadCustomBgFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * Does not update the view directly. The view changes only when the refetch reaches
     * getUserBaseInfoSuccess.
     */
    public void upLoadCustomBgSuccess() {
        //重新获取最新的数据
        mModel.getUserBaseInfo();
    }

    /**
     * Gives the model this presenter as its callback target.
     */
    @Override
    protected MeMainModel initModel() {
        return new MeMainModel(this);
    }
}
