/*
 * Presenter for the discover page that only attaches its view and has no model of its own.
 */
package com.galmetra.android.defaults.activity.dis.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.dis.view.DiscoverMainView;

/**
 * 发现页面的Presenter：列表由DiscoverListAdapter自己加载，这里只持有View
 */
public class DiscoverMainPresenter extends BaseMVPPresenter<DiscoverMainView, BaseMVPModel> {

    public DiscoverMainPresenter(DiscoverMainView view) {
        // The view is attached in the constructor, so it is set as soon as the presenter exists.
        attachView(view);
    }

    @Override
    protected BaseMVPModel initModel() {
        return null;
    }
}
