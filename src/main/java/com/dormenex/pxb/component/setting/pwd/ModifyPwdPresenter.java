/*
 * Presenter for the password editor, holding the view and a PxbInterface created by
 * PxbServiceFactory.
 */
package com.dormenex.pxb.component.setting.pwd;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

public class ModifyPwdPresenter extends BasePresenter implements ModifyPwdContract.Presenter {

    private final ModifyPwdContract.View mView;
    private final PxbInterface mPxbInterface;

    public ModifyPwdPresenter(ModifyPwdContract.View view) {
        mView = view;
        mPxbInterface = PxbServiceFactory.create();
    }

    @Override
    public void modifyPassword(String userId, String oldPassword, String newPassword) {
        // The three arguments go to modifyPwd unchanged, and the resulting call runs through
        // requestWithLoading with showModifySuccess as the success callback.
        requestWithLoading(mPxbInterface.modifyPwd(userId, oldPassword, newPassword), mView::showModifySuccess, mView);
    }
}
