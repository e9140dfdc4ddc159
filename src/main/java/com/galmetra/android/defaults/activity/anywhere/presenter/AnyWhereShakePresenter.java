/*
 * Passes a beacon-activity lookup from the view to the model and turns its result into screen
 * updates. initModel hands this presenter to the new model. Both result methods first clear the
 * view's in-progress flag, so a later shake can start a new lookup. A failure shows the error and
 * the no-result text; a success opens the detail page only for a link resource.
 */
package com.galmetra.android.defaults.activity.anywhere.presenter;

import com.galmetra.android.defaults.activity.anywhere.domain.BeaconActivityInfo;
import com.galmetra.android.defaults.activity.anywhere.model.AnyWhereShakeModel;
import com.galmetra.android.defaults.activity.anywhere.view.AnyWhereShakeView;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.home.util.ListUtil;

import java.util.List;

public class AnyWhereShakePresenter extends BaseMVPPresenter<AnyWhereShakeView, AnyWhereShakeModel> {
    public AnyWhereShakePresenter(AnyWhereShakeView view) {
        attachView(view);
    }

    public void getBeaconAction(String userId) {
        mModel.getBeaconAction(userId);
    }

    /**
     * Shows the error, then resets the screen the same way as an empty result: flag cleared,
     * progress hidden, no-result tip shown.
     */
    public void getBeaconActivityFailed(AppErrorInfo ex) {
        mView.showErrorMessage(ex);
        mView.setGettingStatus(false);
        mView.hideSearchProgress();
        mView.showNoResultText();
    }

    public void getBeaconActivitySuccess(List<BeaconActivityInfo> actvityInfoList) {
        mView.setGettingStatus(false);
        // A null or empty list falls through to the else branch and is treated as no result.
        if(ListUtil.isNotEmptyList(actvityInfoList)) {
            // Only the first entry is used; any later entries are ignored.
            BeaconActivityInfo activityInfo = actvityInfoList.get(0);
            // Calling equals on the constant keeps a null resource type on the no-result path
            // instead of throwing.
            if("LINK".equals(activityInfo.getResourceType())) {
                mView.playSuccessSound();
                mView.hideSearchingText();
                mView.hideSearchProgress();
                // The subtitle becomes the detail page title and the URL is what the page loads.
                mView.jumpToActionDetailActivity(activityInfo.getSubTitle(), activityInfo.getUrl());
            } else {
                mView.hideSearchingText();
                mView.hideSearchProgress();
                mView.showNoResultText();
            }
        }else{
            mView.setGettingStatus(false);
            mView.hideSearchProgress();
            mView.showNoResultText();
        }
    }

    @Override
    protected AnyWhereShakeModel initModel() {
        return new AnyWhereShakeModel(this);
    }
}
