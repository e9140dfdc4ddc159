/*
 * Presenter that connects a sign-detail view with its model for three requests: filing a sign,
 * filing while also changing user sign results, and changing user sign status only. Each request
 * method shows progress and hands its arguments to the model. The model is built with this
 * presenter, so it can report back through the matching Success or Failed method. Each of those
 * callbacks hides progress first. Failures show the error, and successes either refresh the view's
 * list or return to the sign management screen.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.tam.domain.UserSignInfo;
import com.galmetra.android.defaults.activity.tam.model.TamSignManageDetailModel;
import com.galmetra.android.defaults.activity.tam.view.TamSignManageDetailView;

import java.util.List;

public class TamSignManageDetailPresenter extends BaseMVPPresenter<TamSignManageDetailView, TamSignManageDetailModel> {

    /**
     * Attaches the view right after the base constructor, so mView is set before any request
     * method can use it.
     */
    public TamSignManageDetailPresenter(TamSignManageDetailView tamSignManageDetailView) {
        super();
        this.attachView(tamSignManageDetailView);
    }

    /**
     * 
     * Purpose:  补报签到
     *
     * @param signId    签到id
     *
     */
    public void filedSign(String signId) {
        // Progress stays visible until the model calls filedSignSuccess or filedSignFailed,
        // because both of them hide it.
        mView.showProgress();
        mModel.filedSign(signId);
    }

    /**
     * 
     * Purpose:  补报签到失败
     *
     *
     **/
    public void filedSignFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 
     * Purpose:  补报签到成功
     *
     *
     **/
    public void filedSignSuccess() {
        // Filing succeeded, so the right button is hidden to stop the same sign being filed twice
        // from this screen, the list is refreshed, and any pending sign edits are dropped.
        // updateAndFiledSuccess runs the same four steps.
        mView.hideProgress();
        mView.hideRightBtn();
        mView.updateListViewAfterFiled();
        mView.clearUpdateSignInfoList();
    }
    
    /**
     * 
     * Purpose:  补报并修改签到结果
     *
     * @param signId    签到id
     * @param userSignInfoList  用户签到信息
     *
     */
    public void updateAndFiled(String signId, List<UserSignInfo> userSignInfoList) {
        mView.showProgress();
        mModel.updateAndFiled(signId, userSignInfoList);
    }

    /**
     * 
     * Purpose:  补报并修改签到结果失败
     *
     *
     **/
    public void updateAndFiledFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 
     * Purpose:  补报并修改签到结果成功
     *
     *
     **/
    public void updateAndFiledSuccess() {
        mView.hideProgress();
        mView.hideRightBtn();
        mView.updateListViewAfterFiled();
        mView.clearUpdateSignInfoList();
    }
    
    /**
     * 
     * Purpose:  修改用户签到状态
     *
     * @param updateSignInfos   修改的签到信息
     *
     */
    public void updateSignStatus(List<UserSignInfo> updateSignInfos) {
        // The list is passed to the model unchanged, with no check here for null or empty input.
        mView.showProgress();
        mModel.updateUserSignStatus(updateSignInfos);
    }
    
    /**
     * 
     * Purpose:  修改用户签到状态失败
     *
     *
     **/
    public void updateSignStatusFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    /**
     * 
     * Purpose:  修改用户签到状态成功
     *
     *
     **/
    public void updateSignStatusSuccess() {
        // Unlike the two filing paths, a successful status change leaves the detail screen instead
        // of refreshing it.
        mView.hideProgress();
        mView.backToTamSignManage();
    }
    
    @Override
    protected TamSignManageDetailModel initModel() {
        // Passes this presenter to the model so the model has a target for its result callbacks.
        return new TamSignManageDetailModel(this);
    }
}
