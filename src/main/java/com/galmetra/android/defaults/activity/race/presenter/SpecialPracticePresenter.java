/*
 * Fetches the special-practice summary for an exercise type and page id and shows it.
 * getSpecialInfo shows the progress indicator and asks the model. getSpecialInfoSuccess and
 * getSpecialInfoFailed each hide it, then show the ExerciseBaseInfo or the error.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.model.SpecialPracticeModel;
import com.galmetra.android.defaults.activity.race.view.SpecialPracticeView;

public class SpecialPracticePresenter extends BaseMVPPresenter<SpecialPracticeView, SpecialPracticeModel> {
    public SpecialPracticePresenter(SpecialPracticeView view) {
        this.attachView(view);
    }

    public void getSpecialInfo(String exerciseType, String pageId) {
        mView.showProgress();
        mModel.getSpecialInfo(exerciseType, pageId);
    }

    public void getSpecialInfoSuccess(ExerciseBaseInfo baseInfo) {
        mView.hideProgress();
        mView.showSpecialInfo(baseInfo);
    }

    public void getSpecialInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    @Override
    protected SpecialPracticeModel initModel() {
        // The model receives this presenter, giving it a reference through which both callbacks
        // can be reached.
        return new SpecialPracticeModel(this);
    }
}
