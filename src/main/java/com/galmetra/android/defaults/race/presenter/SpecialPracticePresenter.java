/*
 * Loads special-practice information for a category id and a type code. getSpecialInfo shows the
 * progress indicator and passes both to the model. getSpecialInfoSuccess hides it and passes the
 * ExerciseBaseInfo to the view, and getSpecialInfoFailed hides it and shows the error.
 */
package com.galmetra.android.defaults.race.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.race.domain.ExerciseBaseInfo;
import com.galmetra.android.defaults.race.model.SpecialPracticeModel;
import com.galmetra.android.defaults.race.view.SpecialPracticeView;

/**
 * 专项练习.<br>
 *
 */
public class SpecialPracticePresenter extends BaseMVPPresenter<SpecialPracticeView, SpecialPracticeModel> {

    /* (non-Javadoc)
     * @see com.galmetra.android.defaults.app.business.base.BaseMVPPresenter#initModel()
     */
    @Override
    protected SpecialPracticeModel initModel() {
        return new SpecialPracticeModel(this);
    }
    public SpecialPracticePresenter(SpecialPracticeView view) {
        attachView(view);
    }
    
    /**
     * 获取专项练习信息.<br>
     *
     * @param id 类目id
     * @param code 类型id
     */
    public void getSpecialInfo(String id, String code) {
        mView.showProgress();
        mModel.getSpecialInfo(id, code);
    }
    
    /**
     * ExerciseBaseInfo is the same result type used for question-bank counts in
     * RaceDetailPresenter and for the collection in ErrorCollectionPresenter.
     */
    public void getSpecialInfoSuccess(ExerciseBaseInfo libraryInfo){
        mView.hideProgress();
        mView.showSpecialInfo(libraryInfo);
    }
    public void getSpecialInfoFailed(AppErrorInfo failureInfo){
        mView.hideProgress();
        mView.showErrorMessage(failureInfo);
    }
}
