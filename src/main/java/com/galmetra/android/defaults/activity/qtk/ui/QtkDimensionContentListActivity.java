/*
 * Screen that shows the dimension content list layout. The base MVP activity gets its presenter
 * from initPresenter, which hands this activity to a QtkDimensionContentListPresenter as its view.
 */
package com.galmetra.android.defaults.activity.qtk.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.qtk.presenter.QtkDimensionContentListPresenter;
import com.galmetra.android.defaults.activity.qtk.view.QtkSpareView;

public class QtkDimensionContentListActivity extends BaseMVPActivity<QtkDimensionContentListPresenter> implements QtkSpareView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qtk_dimension_content_list);
    }

    @Override
    protected QtkDimensionContentListPresenter initPresenter() {
        return new QtkDimensionContentListPresenter(this);
    }
}
