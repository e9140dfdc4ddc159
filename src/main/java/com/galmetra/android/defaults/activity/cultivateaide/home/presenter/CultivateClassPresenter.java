/*
 * Pages through courses for an orgCode. queryCoursesList sends a page number and orgCode to a
 * CultivateClassModel built with this presenter. queryCoursesListSuccess forwards the page of
 * CultivateClassInfo rows with its page number and then hides the view's loading state, while
 * errors go to showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateClassInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.CultivateClassModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.CultivateClassView;

import java.util.List;

public class CultivateClassPresenter  extends BaseMVPPresenter<CultivateClassView,CultivateClassModel> {
    public CultivateClassPresenter(CultivateClassView view) {
        attachView(view);
    }
    @Override
    protected CultivateClassModel initModel() {
        return new CultivateClassModel(this);
    }

    public void queryCoursesList(int pageNo, String orgCode){
        mModel.queryCoursesList(pageNo, orgCode);
    }

    /**
     * pageNo comes back with the rows, so the view is told which page they belong to; hideLoading
     * runs after the data is delivered.
     */
    public void queryCoursesListSuccess(List<CultivateClassInfo> dataList , int pageNo){
        mView.queryCoursesListSuccess(dataList, pageNo);
        mView.hideLoading();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
