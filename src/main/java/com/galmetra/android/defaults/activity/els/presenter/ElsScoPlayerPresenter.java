/*
 * Runs the request for a SCO's play data between ElsScoPlayerView and ElsScoPlayerModel. loadData
 * shows progress and passes the course id and SCO id to the model. The model reports through
 * getElsPlayerResultFailed or getElsPlayerResultSuccess. Each of these hides progress, then either
 * shows the error or sends the ElsPlayerResult to the view's playSco, like the play path in
 * ElsDetailsCoursePresenter.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.activity.els.model.ElsScoPlayerModel;
import com.galmetra.android.defaults.activity.els.view.ElsScoPlayerView;

/**
 * @ClassName: ElsScoPlayerPresenter
 * @Description: ELS sco 播放 Presenter
 */
public class ElsScoPlayerPresenter extends BaseMVPPresenter<ElsScoPlayerView, ElsScoPlayerModel> {

    public ElsScoPlayerPresenter(ElsScoPlayerView view){
        attachView(view);
    }

    @Override
    protected ElsScoPlayerModel initModel() {
        return new ElsScoPlayerModel(this);
    }

    public void loadData(String courseId, String scoId) {
        mView.showProgress();
        mModel.getElsScoPlayerResult(courseId, scoId);
    }

    public void getElsPlayerResultFailed(AppErrorInfo throwable) {
        mView.hideProgress();
        mView.showErrorMessage(throwable);
    }

    public void getElsPlayerResultSuccess(ElsPlayerResult elsPlayerResult) {
        mView.hideProgress();
        mView.playSco(elsPlayerResult);
    }
}
