/*
 * Links the main messaging screen to its model. The presenter keeps its own view field, replaced
 * by attachView and set to null by detachView. listenEimMessageReceived asks the model to start
 * listening for incoming messages. The model reports on target-user lookups through the
 * IEimMainPresenter callbacks.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.eim.model.EimMainModel;
import com.galmetra.android.defaults.activity.eim.view.EimMainView;

import java.util.List;

public class EimMainPresenter extends BasePresenter<EimMainView>
        implements IEimMainPresenter {

    private EimMainView mEimMainView;

    private EimMainModel mEimMainModel;

    public EimMainPresenter(EimMainView mainView) {
        this.mEimMainView = mainView;
        mEimMainModel = new EimMainModel(this);
    }

    public void listenEimMessageReceived(){
        mEimMainModel.listenEimMessageReceived();
    }

    @Override
    public void attachView(EimMainView mainView) {
        this.mEimMainView = mainView;
    }

    @Override
    public void detachView() {
        this.mEimMainView = null;
    }

    @Override
    public void getTargetUsersInfoSuccess(List<EimContacts> targetUsersInfo) {
    }

    @Override
    public void getTargetUsersInfoFailed(AppErrorInfo errorInfo) {
        if (mEimMainView != null) {
            mEimMainView.showErrorMessage(errorInfo);
        }
    }
}
