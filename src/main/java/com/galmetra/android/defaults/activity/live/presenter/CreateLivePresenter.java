/*
 * Links the create-live screen to CreateLiveModel. It shows progress before starting the upload
 * and create chain. On success it hides progress and starts the live session; on failure it hides
 * progress and shows the error.
 */
package com.galmetra.android.defaults.activity.live.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorActivityInfo;
import com.galmetra.android.defaults.activity.live.model.CreateLiveModel;
import com.galmetra.android.defaults.activity.live.view.CreateLiveView;

public class CreateLivePresenter extends BaseMVPPresenter<CreateLiveView, CreateLiveModel> {

  public CreateLivePresenter(CreateLiveView view) {
    attachView(view);
  }

  @Override
  protected CreateLiveModel initModel() {
    // Binds the model back to this presenter, which is how the model's success and failure
    // callbacks get here.
    return new CreateLiveModel(this);
  }

  public void createLiveActivity(String filePath, String userId, String corpCode,
      PelvaDorActivityInfo openPelvaDorActivity, String appKey, String appSecret) {
    // Progress is shown before the request starts and is hidden only in the two callbacks below.
    mView.showProgress();
    mModel.createLiveActivity(filePath, userId, corpCode, openPelvaDorActivity, appKey, appSecret);
  }

  public void createLiveActivityFailed(AppErrorInfo errorInfo) {
    mView.hideProgress();
    mView.showErrorMessage(errorInfo);
  }

  /**
   * Progress is hidden before startLive so the indicator does not stay up once the live screen
   * opens.
   */
  public void createLiveActivitySuccess(PelvaDorActivityInfo openPelvaDorActivities) {
    mView.hideProgress();
    mView.startLive(openPelvaDorActivities);
  }

 }
