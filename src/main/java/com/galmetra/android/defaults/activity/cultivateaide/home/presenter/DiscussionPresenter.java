/*
 * Drives a discussion screen with three request paths through a DiscussionModel built with this
 * presenter: paged message lists for a cId, entries under a parent id, and noticeGive. Each
 * request method has a matching success method that forwards the result to the DiscussionView, and
 * errors go to showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.DiscussionModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.DiscussionView;

import java.util.List;

public class DiscussionPresenter extends BaseMVPPresenter<DiscussionView, DiscussionModel> {
    public DiscussionPresenter(DiscussionView view) {
        attachView(view);
    }

    @Override
    protected DiscussionModel initModel() {
        return new DiscussionModel(this);
    }

    public void getDisMessList(int pageNo, String cId){
        mModel.getDisMessList(pageNo, cId);
    }

    /**
     * cId and pageNo are sent back with the list, so the view gets them alongside the rows;
     * loading is hidden afterward.
     */
    public void getDisMessListSuccess(List<DiscussionInfo> dataList , int pageNo, String cId){
        mView.getDisMessListSuccess(dataList, pageNo, cId);
        mView.hideLoading();
    }
    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
    /**
     * Unlike the paged list, this path takes no page number, and its success method does not call
     * hideLoading.
     */
    public void selectByParent(String parentId){
        mModel.selectByParent(parentId);
    }
    public void selectByParentSuccess(List<DiscussionInfo> dataList){
        mView.selectByParentSuccess(dataList);
    }
    /**
     * The model receives a fixed third argument of 1, so callers cannot choose it.
     */
    public void noticeGive(String pKid,String content){
        mModel.noticeGive(pKid,content,1);
    }
    public void noticeGiveSuccess(){
        mView.noticeGiveSuccess();
    }
}
