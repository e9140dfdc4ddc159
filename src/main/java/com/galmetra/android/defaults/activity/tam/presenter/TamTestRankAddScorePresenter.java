/*
 * Presenter for adding a score to a chosen set of users in one exam of an activity. addScore shows
 * progress and forwards every argument to the model. The model, built with this presenter, reports
 * back through addScoreFailed or addScoreSuccess, and both of them hide progress.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.model.TamTestRankAddScoreModel;
import com.galmetra.android.defaults.activity.tam.view.TamTestRankAddScoreView;

import java.util.List;

public class TamTestRankAddScorePresenter extends BaseMVPPresenter<TamTestRankAddScoreView, TamTestRankAddScoreModel> {

    public TamTestRankAddScorePresenter(TamTestRankAddScoreView tamTestRankAddScoreView) {
        super();
        this.attachView(tamTestRankAddScoreView);
    }

    /**
     * 
     * Purpose:  加分
     *
     * @param actId 活动ID
     * @param matId 考试ID
     * @param score 分数
     * @param addScoreUserIdList 用户列表
     *
     */
    public void addScore(String actId, String matId, Integer score, List<String> addScoreUserIdList) {
        // score is a boxed Integer and is passed on without any null or range check here.
        mView.showProgress();
        mModel.addScore(actId, matId, score, addScoreUserIdList);
    }

    /**
     * 
     * Purpose:  加分失败
     *
     *
     **/
    public void addScoreFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 
     * Purpose:  加分成功
     *
     *
     **/
    public void addScoreSuccess() {
        // On success the view shows a tip, updates the add-score button state and resets its OK
        // button, in that order, after hiding progress.
        mView.hideProgress();
        mView.showSuccessTip();
        mView.updateAddScoreBtnState();
        mView.resetOkBtn();
    }
    
    @Override
    protected TamTestRankAddScoreModel initModel() {
        return new TamTestRankAddScoreModel(this);
    }
}
