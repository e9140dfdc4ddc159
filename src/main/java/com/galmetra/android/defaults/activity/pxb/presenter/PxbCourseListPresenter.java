/*
 * Presenter for the course list screen: the constructor attaches the given view through the base
 * class, and initModel supplies a PxbCourseListModel that is wired back to this presenter.
 */
package com.galmetra.android.defaults.activity.pxb.presenter;

import com.galmetra.android.defaults.pxb.mvp.view.PxbCourseListView;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.pxb.model.PxbCourseListModel;

public class PxbCourseListPresenter extends BaseMVPPresenter<PxbCourseListView, PxbCourseListModel> {
    public PxbCourseListPresenter(PxbCourseListView mvpView) {
        attachView(mvpView);
    }

    @Override
    protected PxbCourseListModel initModel() {
        return new PxbCourseListModel(this);
    }
}
