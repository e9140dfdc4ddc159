/*
 * Loads the user ids tied to an activity and shows them in a TamAlumniView: loadData shows
 * progress and asks the model, and the success or failure method hides progress and either updates
 * the contacts list or shows the error.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamAlumniModel;
import com.galmetra.android.defaults.activity.tam.view.TamAlumniView;

import java.util.List;

/**
 * TAM获取校友的Presenter.
 */
public class TamAlumniPresenter extends BaseMVPPresenter<TamAlumniView, TamAlumniModel> {

    public TamAlumniPresenter(TamAlumniView tamAlumniView) {
        attachView(tamAlumniView);
    }

    @Override
    protected TamAlumniModel initModel() {
        return new TamAlumniModel(this);
    }

    /**
     * 获取用户Id列表
     */
    public void loadData(String activityId) {
        mView.showProgress();
        mModel.getUserIdListByActivityId(activityId);
    }

    /**
     * 获取用户Id列表成功
     */
    public void getUserIdListByActivityIdSuccess(List<String> userIdList) {
        // The list is handed to the view before progress is hidden, the reverse of the order used
        // on the failure path.
        mView.updateContactsListView(userIdList);
        mView.hideProgress();
    }

    /**
     * 获取用户Id列表失败
     */
    public void getUserIdListByActivityIdFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
