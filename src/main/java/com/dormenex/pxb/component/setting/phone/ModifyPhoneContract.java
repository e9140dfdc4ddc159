/*
 * MVP contract for the phone editor: the presenter sends a new number, and the view is told of
 * success with a VVoid body.
 */
package com.dormenex.pxb.component.setting.phone;

import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import retrofit2.entity.VVoid;

public class ModifyPhoneContract {

    interface Presenter extends IPresenter {
        void modifyPhone(String phone);
    }

    interface View extends IView<Presenter> {
        void showModifySuccess(VVoid aVoid);
    }
}
