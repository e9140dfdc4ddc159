/*
 * Serves the profile screen's requests. Each method passes one PxbInterface call to
 * BasePresenter.requestWithLoading, along with the view method that should receive the result and
 * the view itself.
 */
package com.dormenex.pxb.component.user;

import com.dormenex.lib.entity.PxbInterface;
import com.dormenex.pxb.component.BasePresenter;
import com.dormenex.pxb.component.PxbServiceFactory;

import java.io.File;

public class UserInfoPresenter extends BasePresenter implements UserInfoContract.Presenter {
  private final PxbInterface         mPxbInterface;
  private       UserInfoContract.View mView;

  public UserInfoPresenter(UserInfoContract.View view) {
    this.mView = view;
    this.mPxbInterface = PxbServiceFactory.create();
  }

  @Override
  public void fetchUserInfo() {
    this.requestWithLoading(this.mPxbInterface.fetchUserInfo(), mView::showUserInfo, this.mView);
  }

  @Override
  public void getUserCourseScoreSum() {
    this.requestWithLoading(this.mPxbInterface.querySumStudyTime(), mView::showUserCourseScoreSum, this.mView);
  }

  @Override
  public void queryUnReadMsgNum() {
    // The unread-count call also takes the base address from PxbServiceFactory.
    this.requestWithLoading(this.mPxbInterface.queryUnReadMsgNum(PxbServiceFactory.getBaseUrl()), mView::showUnReadMsgNum, this.mView);
  }

  @Override
  public void uploadAvatar(String file) {
    // The success callback is empty, so after an upload the screen keeps the local preview set in
    // onActivityResult.
    this.requestWithLoading(this.mPxbInterface.updateAvatar(new File(file)), vVoid -> {
    }, this.mView);
  }
}
