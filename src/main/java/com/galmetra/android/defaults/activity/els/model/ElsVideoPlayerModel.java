/*
 * Model for the video player screen that keeps a reference to its presenter; detachModel and
 * loadScoInfoByScoId have empty bodies, so neither does any work.
 */
package com.galmetra.android.defaults.activity.els.model;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.els.presenter.ElsVideoPlayerPresenter;

public class ElsVideoPlayerModel extends BaseMVPModel{

    private ElsVideoPlayerPresenter mElsVideoPlayerPresenter;

    public ElsVideoPlayerModel(ElsVideoPlayerPresenter elsVideoPlayerPresenter) {
        this.mElsVideoPlayerPresenter = elsVideoPlayerPresenter;
    }

    @Override
    protected void detachModel() {

    }

    public void loadScoInfoByScoId(String scoId){
    }
}
