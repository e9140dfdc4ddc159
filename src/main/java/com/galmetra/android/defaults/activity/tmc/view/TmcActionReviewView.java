/*
 * Callbacks the review screen offers: show or hide a score-loading indicator, show the available
 * score, enable the unlock button, show the unlock result text, refresh the list, or go back.
 */
package com.galmetra.android.defaults.activity.tmc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that TmcActionReviewPresenter drives (implemented by TmcActionReviewActivity).
 */
public interface TmcActionReviewView extends BaseMVPView {
    void showGetScoreLodingView();
    void hideGetScoreLodingView();
    void setUnlockOkBtnEnable();
    void showAvailableScore(double availableScore);
    void backToOptionalCourseActivity();
    void showUnlockSuccessHints(String resultStr);
    void updateList();
}
