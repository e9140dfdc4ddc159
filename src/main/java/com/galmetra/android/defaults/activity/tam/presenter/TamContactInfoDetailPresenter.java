/*
 * Drives a contact detail screen through two separate model requests: the user's profile with
 * statistics, and whether the user is gagged relative to a target. loadUserInfo shows progress and
 * its callbacks hide it; loadUserGagStatus runs without progress, and its callbacks set or hide
 * the gag button. doGagOrCancel switches the gag state through the model, and its callbacks update
 * the button and show a tip.
 */
package com.galmetra.android.defaults.activity.tam.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.UserInfo;
import com.galmetra.android.defaults.activity.tam.model.TamContactInfoDetailModel;
import com.galmetra.android.defaults.activity.tam.view.TamContactInfoDetailView;

/**
 * 通讯录用户详细信息的presenter.
 */
public class TamContactInfoDetailPresenter extends BaseMVPPresenter<TamContactInfoDetailView, TamContactInfoDetailModel> {
    public TamContactInfoDetailPresenter(TamContactInfoDetailView mContactInfoDetailView) {
        attachView(mContactInfoDetailView);
    }

    @Override
    protected TamContactInfoDetailModel initModel() {
        return new TamContactInfoDetailModel(this);
    }

    /**
     * 加载用户信息
     *
     * @param userId
     */
    public void loadUserInfo(String userId) {
        mView.showProgress();
        mModel.getUserWithStatisticsByUserId(userId);
    }

    /**
     * 获取用户信息成功
     *
     * @param userInfo
     */
    public void getUserWithStatisticsByUserIdSuccess(UserInfo userInfo) {
        mView.showUserInfo(userInfo);
        mView.hideProgress();
    }

    /**
     * 加载用户禁言状态
     *
     * @param userId
     * @param targetId
     */
    public void loadUserGagStatus(String userId, String targetId) {
        // No progress indicator is shown for this lookup, so its callbacks do not hide one.
        mModel.getIsUserGaged(userId, targetId);
    }

    /**
     * 加载用户禁言状态失败
     *
     * @param errorInfo
     */
    public void loadUserShieldStatusFailed(AppErrorInfo errorInfo) {
        mView.showErrorMessage(errorInfo);
        // On failure the gag button is hidden rather than left showing a state that could not be
        // loaded.
        mView.hideGagBtn();
    }

    /**
     * 加载用户禁言状态成功
     */
    public void loadUserShieldStatusSuccess(boolean isForbidden) {
        mView.setGagBtn(isForbidden);
    }

    /**
     * 获取用户信息失败
     *
     * @param errorInfo
     */
    public void getUserWithStatisticsByUserIdFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 禁言/解除禁言
     *
     * @param userId
     * @param targetId
     * @param isForbidden
     */
    public void doGagOrCancel(String userId, String targetId, boolean isForbidden) {
        mView.showProgress();
        // isForbidden true sends the cancel request through cancelGagUser; false sends the gag
        // request through gagUser.
        if (isForbidden) {
            mModel.cancelGagUser(userId, targetId);
        } else {
            mModel.gagUser(userId, targetId);
        }
    }

    /**
     * 禁言/解除禁言失败
     *
     * @param errorInfo
     */
    public void doGagOrCancelFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    /**
     * 禁言/解除禁言成功
     *
     * @param isForbidden
     */
    public void doGagOrCancelSuccess(boolean isForbidden) {
        mView.hideProgress();
        mView.setGagBtn(isForbidden);
        // The same flag sets the button and picks the tip: true shows the gagged tip, false the
        // cancel tip.
        if (isForbidden) {
            mView.showGagedTip();
        } else {
            mView.showCancelGagTip();
        }
    }
}
