/*
 * Fetches an activity's member list for a TamLiveShowView: getMemberList asks the model, built
 * with this presenter, and the success or failure method hides progress and shows the contacts or
 * the error. detachView clears the view and closes the model.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.tam.model.TamLiveShowModel;
import com.galmetra.android.defaults.activity.tam.view.TamLiveShowView;

import java.util.List;

/**
 * Tam的LiveShow详情Presenter实现类.
 */
public class TamLiveShowPresenter extends BasePresenter<TamLiveShowView> implements ITamLiveShowPresenter {

    private TamLiveShowView mLiveShowView;
    private TamLiveShowModel mLiveShowModel;

    public TamLiveShowPresenter(TamLiveShowView liveShowView) {
        mLiveShowView = liveShowView;
        mLiveShowModel = new TamLiveShowModel(this);
    }

    @Override
    public void attachView(TamLiveShowView liveShowView) {
        mLiveShowView = liveShowView;
    }

    /**
     * 获取活动成员列表
     */
    public void getMemberList(String actId) {
        // No progress is shown here, yet both callbacks call hideProgress; the view must still be
        // attached when they run, since they do not check for null.
        mLiveShowModel.getMemberList(actId);
    }

    /**
     * 获取活动成员列表失败
     */
    @Override
    public void getMemberListFailed(AppErrorInfo errorInfo) {
        mLiveShowView.hideProgress();
        mLiveShowView.showErrorMessage(errorInfo);
    }

    /**
     * 获取活动成员列表成功
     */
    @Override
    public void getMemberListSuccess(List<EimContacts> eimContactsList) {
        mLiveShowView.hideProgress();
        mLiveShowView.showMemberList(eimContactsList);
    }

    @Override
    public void detachView() {
        mLiveShowView = null;
        mLiveShowModel.close();
    }

}
