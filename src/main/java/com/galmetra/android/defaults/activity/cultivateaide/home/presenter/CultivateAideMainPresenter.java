/*
 * Saves the user's profile fields and keeps a progress indicator in step with the request. The
 * indicator is shown before the model call and hidden once the success or failure method runs.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.CultivateAideMainModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateAideMainView;

public class CultivateAideMainPresenter  extends BaseMVPPresenter<CultivateAideMainView,CultivateAideMainModel> {
    public CultivateAideMainPresenter(CultivateAideMainView view) {
        attachView(view);
    }
    @Override
    protected CultivateAideMainModel initModel() {
        return new CultivateAideMainModel(this);
    }

    public void saveUserInfo(String userName, String userNikeName, String phoneNumber, String email){
        // Progress is shown first so it is visible while the model handles the save.
        mView.showProgress();
        mModel.saveUserInfo(userName,userNikeName, phoneNumber, email);
    }

    public void saveUserInfoSuccess(){
        // The view learns of success before the indicator is hidden.
        mView.saveUserInfoSuccess();
        mView.hideProgress();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        // The error message is shown and progress is hidden, so the indicator is cleared on this
        // path too.
        mView.showErrorMessage(errorInfo);
        mView.hideProgress();
    }
}
