/*
 * Loads hot search tags for the course-search screen. getHotTags shows progress and asks the
 * model, which is built with this presenter and answers through getHotTagsSuccess or
 * getHotTagsFailed.
 */
package com.galmetra.android.defaults.activity.tmc.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tmc.model.TmcCourseSearchModel;
import com.galmetra.android.defaults.activity.tmc.view.TmcCourseSearchView;

import java.util.List;

public class TmcCourseSearchPresenter extends BaseMVPPresenter<TmcCourseSearchView, TmcCourseSearchModel> {

    public TmcCourseSearchPresenter(TmcCourseSearchView mView) {
        super.attachView(mView);
    }

    @Override
    protected TmcCourseSearchModel initModel() {
        return new TmcCourseSearchModel(this);
    }

    public void getHotTags(){
        mView.showProgress();
        mModel.getHotTags();
    }

    public void getHotTagsSuccess(List<String> list){
        mView.hideProgress();
        mView.setHotTagList(list);
        // The same fetched list also goes to setRefreshBtn, so the view can set the refresh button
        // from the tags.
        mView.setRefreshBtn(list);
        mView.showHistoryTags();
    }

    public void getHotTagsFailed(AppErrorInfo appErrorInfo){
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
        // History tags are shown on both success and failure, so the screen still offers them when
        // hot tags cannot be fetched.
        mView.showHistoryTags();
    }
}
