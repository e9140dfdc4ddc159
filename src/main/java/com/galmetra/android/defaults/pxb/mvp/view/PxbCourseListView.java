package com.galmetra.android.defaults.pxb.mvp.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

/**
 * The screen that PxbCourseListPresenter drives (implemented by PxbCourseListActivity).
 */
public interface PxbCourseListView extends BaseMVPView {
}
