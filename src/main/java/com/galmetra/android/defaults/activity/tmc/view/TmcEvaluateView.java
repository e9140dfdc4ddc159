/*
 * Praise screen callbacks, in two pairs: show the statistics area and fill it from a
 * UserPraiseRecord, then show the operation area and fill it the same way.
 */
package com.galmetra.android.defaults.activity.tmc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.tmc.domain.UserPraiseRecord;

/**
 * The screen that TmcEvaluatePresenter drives (implemented by TmcEvaluateActivity).
 */
public interface TmcEvaluateView extends BaseMVPView {
    void showStatisticsLayout();
    void setStatisticsInfo(UserPraiseRecord userPraiseRecord);
    void showOperateLayout();
    void setOperateInfo(UserPraiseRecord userPraiseRecord);
}
