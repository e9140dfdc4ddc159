/*
 * Presenter for the phone editor, holding the view and a PxbInterface from
 * PxbServiceFactory.create().
 */
package com.dormenex.pxb.component.setting.phone;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ModifyPhonePresenter extends BasePresenter implements ModifyPhoneContract.Presenter {

    private final ModifyPhoneContract.View mView;
    private final PxbInterface mPxbInterface;

    public ModifyPhonePresenter(ModifyPhoneContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void modifyPhone(String phone) {
        // The service call goes to BasePresenter.requestWithLoading, with showModifySuccess as the
        // success callback and the view itself as the third argument.
        requestWithLoading(mPxbInterface.modifyPhone(phone), mView::showModifySuccess, mView);
    }
}
