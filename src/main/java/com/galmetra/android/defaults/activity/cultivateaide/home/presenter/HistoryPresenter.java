/*
 * Holds only the MVP wiring for a history screen: the view is attached, a HistoryModel is built
 * with this presenter, and an error method forwards AppErrorInfo to the view. No request method is
 * declared, so nothing here starts a model call.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.HistoryModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.HistoryView;

public class HistoryPresenter  extends BaseMVPPresenter<HistoryView,HistoryModel> {
    public HistoryPresenter(HistoryView view) {
        attachView(view);
    }
    @Override
    protected HistoryModel initModel() {
        return new HistoryModel(this);
    }



    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
