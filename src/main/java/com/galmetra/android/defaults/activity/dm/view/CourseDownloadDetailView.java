/*
 * MVP view contract for the course download detail screen, adding one callback that receives a
 * course together with its list of scos.
 */
package com.galmetra.android.defaults.activity.dm.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.els.domain.ElsCourseAndScoInfo;

/**
 * The screen that CourseDownloadDetailPresenter drives (implemented by CourseDownloadDetailActivity).
 */
public interface CourseDownloadDetailView extends BaseMVPView {
    /**
     * The presenter calls this with the loaded course and sco data for the screen to render.
     */
    void showCourseAndScoList(ElsCourseAndScoInfo elsCourseAndScoInfo);
}
