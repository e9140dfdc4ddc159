/*
 * MVP contract for the settings screen: the presenter offers logout, and the view receives an
 * empty VVoid body on success.
 */
package com.dormenex.pxb.component.setting;

import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

import retrofit2.entity.VVoid;

public class SettingContract {

    public interface Presenter extends IPresenter {
        void logout();
    }

    public interface View extends IView<Presenter> {
        void showLogoutSuccess(VVoid aVoid);
    }
}
