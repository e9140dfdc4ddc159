/*
 * Pages through notices. Only a page number is sent, with no org or class id, to a NoticeModel
 * built with this presenter. The success method hands the NoticeInfo list and its page to the view
 * and then hides loading, and errors go to showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.model.NoticeModel;
import com.galmetra.android.defaults.activity.cultivateaide.home.view.NoticeView;

import java.util.List;

public class NoticePresenter extends BaseMVPPresenter<NoticeView,NoticeModel> {
    public NoticePresenter(NoticeView view) {
        attachView(view);
    }
    @Override
    protected NoticeModel initModel() {
        return new NoticeModel(this);
    }

    public void getNoticeList(int pageNo){
        mModel.getNoticeList(pageNo);
    }

    /**
     * Rows are delivered before hideLoading is called.
     */
    public void getNoticeListSuccess(List<NoticeInfo> dataList , int pageNo){
        mView.getNoticeListSuccess(dataList, pageNo);
        mView.hideLoading();
    }

    public void getUserBaseInfoFailed(AppErrorInfo errorInfo){
        mView.showErrorMessage(errorInfo);
    }
}
