/*
 * Loads the wrong-answer collection for a type string and shows it. getErrorCollection shows the
 * progress indicator and passes the type to the model. The success method hides the indicator and
 * hands the ExerciseBaseInfo to the view, and the failure method hides it and shows the error.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.model.ErrorCollectionModel;
import com.galmetra.android.defaults.race.view.ErrorCollectionView;

/**
 * 错题集.<br>
 *
 */
public class ErrorCollectionPresenter extends BaseMVPPresenter<ErrorCollectionView, ErrorCollectionModel>{

    /* (non-Javadoc)
     * @see com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
     */
    @Override
    protected ErrorCollectionModel initModel() {
        return new ErrorCollectionModel(this);
    }
    public ErrorCollectionPresenter(ErrorCollectionView view) {
        attachView(view);
    }
    
    /**
     * 获取错题集列表.<br>
     *
     */
    public void getErrorCollection(String type){
        mView.showProgress();
        mModel.getCollection(type);
    }
    
    public void getErrorCollectionSuccess(ExerciseBaseInfo info){
        mView.hideProgress();
        mView.showCollection(info);
    }
    /**
     * The indicator is hidden here as well as on success, so it does not stay on screen after a
     * failed load.
     */
    public void getErrorCollectionFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
}
