/*
 * Presenter that loads the exam list under a root catalogue id for a ranking screen. getTestList
 * shows progress and asks the model for the list. The model, built with this presenter, answers
 * through getTestListFailed, which shows the error, or getTestListSuccess, which hands the list of
 * ActMatRel entries to the view. Both callbacks hide progress first.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.model.TamTestRankModel;
import com.galmetra.android.defaults.activity.tam.view.TamTestRankView;

import java.util.List;

public class TamTestRankPresenter extends BaseMVPPresenter<TamTestRankView, TamTestRankModel> {

    public TamTestRankPresenter(TamTestRankView tamTestRankView) {
        super();
        this.attachView(tamTestRankView);
    }

    /**
     * 
     * Purpose:  获取考试列表
     *
     * @param rootCaId   根节点目录id
     *
     */
    public void getTestList(String rootCaId) {
        mView.showProgress();
        mModel.getTestList(rootCaId);
    }

    /**
     * 
     * Purpose:  获取考试列表失败
     *
     *
     **/
    public void getTestListFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 
     * Purpose:  获取考试列表成功
     *
     *
     **/
    public void getTestListSuccess(List<ActMatRel> actMatRelList) {
        // The list goes to the view as received, including when it is empty.
        mView.hideProgress();
        mView.showTestList(actMatRelList);
    }
    
    @Override
    protected TamTestRankModel initModel() {
        return new TamTestRankModel(this);
    }
}
