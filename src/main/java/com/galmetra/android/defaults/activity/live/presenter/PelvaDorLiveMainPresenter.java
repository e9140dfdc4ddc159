/*
 * Checks whether the create-activity button should be offered. loadData asks the model, and the
 * model calls back one of the two result methods. Those methods show the button state or the error
 * on the attached view.
 */
package com.galmetra.android.defaults.activity.live.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.live.model.PelvaDorLiveMainModel;
import com.galmetra.android.defaults.activity.live.view.PelvaDorLiveMainView;

public class PelvaDorLiveMainPresenter extends BaseMVPPresenter<PelvaDorLiveMainView, PelvaDorLiveMainModel> {

  public PelvaDorLiveMainPresenter(PelvaDorLiveMainView view) {
    attachView(view);
  }
  
  /**
   * Only starts the request. The answer comes back later through the two callback methods, not as
   * a return value.
   */
  public void loadData(String userId, String companyId){
    mModel.canCreateActivity(userId,companyId);
  }

  @Override
  protected PelvaDorLiveMainModel initModel() {
    return new PelvaDorLiveMainModel(this);
  }

  public void getCanCreateActivityInfoFailed(AppErrorInfo errorInfo) {
    mView.showErrorMessage(errorInfo);
  }
  /**
   * The Boolean is passed to the view as received, so a null value reaches showCreateActivityBtn
   * unchanged.
   */
  public void getCanCreateActivityInfoSuccess(Boolean isCanCreate) {
    mView.showCreateActivityBtn(isCanCreate);
  }
}
