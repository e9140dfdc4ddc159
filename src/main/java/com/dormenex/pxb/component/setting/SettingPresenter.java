/*
 * Presenter for the settings screen; it keeps the view it was built with and a PxbInterface
 * service created by PxbServiceFactory when constructed.
 */
package com.dormenex.pxb.component.setting;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class SettingPresenter extends BasePresenter implements SettingContract.Presenter {
    private final SettingContract.View mView;
    private final PxbInterface mPxbInterface;

    public SettingPresenter(SettingContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void logout() {

    }
}
