/*
 * Drives the daily headline list screen. A load shows progress on the view and asks the model for
 * headlines. The model is built with this presenter, whose success and failure methods hide
 * progress and then either pass a usable list to the view or show the error.
 */
package com.galmetra.android.defaults.activity.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.activity.home.model.HomeCommentModel;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.home.view.HomeCommentView;

import java.util.List;

public class HomeCommentPresenter extends BaseMVPPresenter<HomeCommentView, HomeCommentModel> {

    public HomeCommentPresenter(HomeCommentView homeCommentView){
        attachView(homeCommentView);
    }

    @Override
    protected HomeCommentModel initModel() {
        // The model keeps this presenter, so it can report results through the public success and
        // failure methods below.
        return new HomeCommentModel(this);
    }

    /**
     * Progress is shown before the request starts and is hidden in the success and failure callbacks.
     */
    public void getDailyHeadlineList() {
        mView.showProgress();
        mModel.getDailyHeadlineList();
    }

    public void getDailyHeadlineListSuccess(List<DailyHeadline> headlineList) {
        mView.hideProgress();
        // If ListUtil rejects the list, progress is hidden but the view gets neither a list nor an
        // error, so it keeps whatever it showed before.
        if (ListUtil.isNotEmptyList(headlineList)) {
            mView.showHeadlineList(headlineList);
        }
    }

    public void getDailyHeadlineListFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void addInfoContentRecord(String displayId) {
        // The record request goes straight to the model with no progress indicator, unlike the
        // headline load.
        mModel.addInfoContentRecord(displayId);
    }
}
