/*
 * Asks the base class for a LiveMainPresenter through initPresenter, passing itself as the view,
 * and otherwise leaves onCreate to the base class without setting a layout of its own.
 */
package com.galmetra.android.defaults.activity.live.ui;

import android.os.Bundle;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.activity.live.presenter.LiveMainPresenter;
import com.galmetra.android.defaults.activity.live.view.LiveBaseMVPView;

public class LiveMainActivity extends BaseMVPActivity<LiveMainPresenter> implements LiveBaseMVPView {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected LiveMainPresenter initPresenter() {
        return new LiveMainPresenter(this);
    }
}
