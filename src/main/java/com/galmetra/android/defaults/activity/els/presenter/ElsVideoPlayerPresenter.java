/*
 * Connects ElsVideoPlayerView to ElsVideoPlayerModel. loadData passes the SCO id to the model
 * without showing progress. The model's method has an empty body, so no callback reaches this
 * presenter or the view.
 */
package com.galmetra.android.defaults.activity.els.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.els.model.ElsVideoPlayerModel;
import com.galmetra.android.defaults.activity.els.view.ElsVideoPlayerView;

public class ElsVideoPlayerPresenter extends BaseMVPPresenter<ElsVideoPlayerView, ElsVideoPlayerModel> {

    public ElsVideoPlayerPresenter(ElsVideoPlayerView ElsVideoPlayerView) {
        attachView(ElsVideoPlayerView);
    }

    public void loadData(String scoId) {
        mModel.loadScoInfoByScoId(scoId);
    }

    @Override
    protected ElsVideoPlayerModel initModel() {
        return new ElsVideoPlayerModel(this);
    }


}
