/*
 * Connects a sign-up screen to its model in the MVP layering. The constructor attaches the view,
 * and initModel builds a ClassActivityModel that holds this presenter. Requests go down to the
 * model, and results reach the view through the public signUpSuccess and getUserBaseInfoFailed
 * methods.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.ClassActivityModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.ClassActivityView;

public class ClassActivityPresenter extends BaseMVPPresenter<ClassActivityView,ClassActivityModel> {
    public ClassActivityPresenter(ClassActivityView view) {
        attachView(view);
    }
    @Override
    protected ClassActivityModel initModel() {
        return new ClassActivityModel(this);
    }


    /**
     * Passes the account, password and orgCode to the model unchanged; no checks happen here.
     */
    public void signUp(String account, String psd, String orgCode){
        mModel.signUp(account, psd, orgCode);
    }

    public void signUpSuccess(){
        mView.signUpSuccess();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
