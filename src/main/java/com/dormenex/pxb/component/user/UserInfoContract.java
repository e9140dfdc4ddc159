/*
 * Sets the contract between the user profile screen and its presenter. The presenter starts the
 * profile, study-total and unread-count requests and the avatar upload. The view receives each
 * result through a matching show method.
 */
package com.dormenex.pxb.component.user;

import com.dormenex.lib.entity.user.UserInfo;
import com.dormenex.pxb.lib.mvp.IPresenter;
import com.dormenex.pxb.lib.mvp.IView;

public class UserInfoContract {

  interface Presenter extends IPresenter {
    void fetchUserInfo();

    void getUserCourseScoreSum();

    void queryUnReadMsgNum();

    void uploadAvatar(String url);
  }


  interface View extends IView<Presenter> {
    void showUnReadMsgNum(int num);

    void showUserCourseScoreSum(int sum);

    void showUserInfo(UserInfo userInfo);
  }
}
