/*
 * Fetches the error and collection data for one exercise type and hands the outcome to the view.
 * getErrorCollection shows the progress indicator and asks the model. The success and failed
 * methods each hide that indicator before showing the returned ExerciseBaseInfo or the error, so
 * it is cleared on either outcome.
 */
package com.galmetra.android.defaults.activity.race.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.activity.race.model.ErrorCollectionModel;
import com.galmetra.android.defaults.activity.race.view.ErrorCollectionView;

public class ErrorCollectionPresenter extends BaseMVPPresenter<ErrorCollectionView, ErrorCollectionModel> {
    public ErrorCollectionPresenter(ErrorCollectionView view) {
        this.attachView(view);
    }
    public void getErrorCollection(String exerciseType) {
        mView.showProgress();
        mModel.getCollection(exerciseType);
    }
    public void getErrorCollectionSuccess(ExerciseBaseInfo collectionAndError) {
        mView.hideProgress();
        mView.showCollection(collectionAndError);
    }
    public void getErrorCollectionFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    @Override
    protected ErrorCollectionModel initModel() {
        // The model is given this presenter, so it has a reference through which the two callbacks
        // above can be reached.
        return new ErrorCollectionModel(this);
    }
}
