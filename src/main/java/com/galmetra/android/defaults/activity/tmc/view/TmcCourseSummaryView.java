package com.galmetra.android.defaults.activity.tmc.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.tmc.domain.TimeMicroCourse;

/**
 * The screen that TmcCourseSummaryPresenter drives (implemented by TmcCourseSummaryActivity).
 */
public interface TmcCourseSummaryView extends BaseMVPView {
    void navigationToNextPage(TimeMicroCourse data);
}
