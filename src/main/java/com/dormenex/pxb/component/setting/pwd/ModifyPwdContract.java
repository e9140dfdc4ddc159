/*
 * MVP contract for the password editor: the presenter takes a user id with old and new passwords,
 * and the view gets a VVoid on success.
 */
package com.dormenex.pxb.component.setting.pwd;

import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import retrofit2.entity.VVoid;

public class ModifyPwdContract {

    public interface Presenter extends IPresenter {
        void modifyPassword(String userId, String oldPassword, String newPassword);
    }

    public interface View extends IView<Presenter> {
        void showModifySuccess(VVoid aVoid);
    }
}
