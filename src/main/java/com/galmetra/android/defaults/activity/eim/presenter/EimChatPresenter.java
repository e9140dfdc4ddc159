/*
 * Connects the chat screen to its model. Request methods pass their arguments to the model, and
 * the model reports back through the Success and Failed methods here, which update the view. mView
 * and mModel come from the base presenter, and the constructor supplies the view through
 * attachView. The activity lookup decides which kind of chat screen is built: an activity chat
 * when activity data comes back, otherwise a plain chat.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.eim.model.EimChatModel;
import com.galmetra.android.defaults.activity.eim.view.EimChatView;
import com.galmetra.android.defaults.activity.home.util.ListUtil;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;

import java.util.List;

public class EimChatPresenter extends BaseMVPPresenter<EimChatView, EimChatModel> {

  public EimChatPresenter(EimChatView view) {
    attachView(view);
  }

  /**
   * Shows the progress indicator first, so the call must end in connectOnWallUrlSuccess or
   * connectOnWallUrlFailed, which both hide it again.
   */
  public void connectOnWallUrl(String groupId, String url) {
    mView.showProgress();
    mModel.connectOnWallUrl(groupId, url);
  }

  /**
   * Shows no progress indicator, so neither of its callbacks hides one.
   */
  public void getPublishActivities(String userId) {
    mModel.getPublishActivities(userId);
  }

  public void getActInfo(String activitiesId) {
    mView.showProgress();
    mModel.getActInfo(activitiesId);
  }

  public void saveActMember(String userId) {
    mModel.saveActMember(userId);
  }

  public void saveTargetUserInfo(String targetUserId) {
    mModel.saveTargetUserInfo(targetUserId);
  }

  /**
   * Despite the method's name, this only asks the model for the discussion's chat info.
   */
  public void saveDiscussionInfo(String discussionId){
    mModel.getDiscussionChatInfo(discussionId);
  }

  @Override
  protected EimChatModel initModel() {
    return new EimChatModel(this);
  }

  /**
   * Always hides the progress indicator before branching, even when actInfo is null. Non-null
   * activity data runs the activity-chat setup in a fixed order: data first, then components, then
   * loading. A null result falls back to plain-chat data and components.
   */
  public void getActInfoSuccess(String onWallUrl, ActInfo actInfo) {
    mView.hideProgress();
    if(actInfo != null)
    {
      mView.initTamData(actInfo);
      mView.initTamComponents();
      mView.loadTamData();
    }else {
      mView.initEimData();
      mView.initEimComponents();
    }
  }

  public void getActInfoFailed(AppErrorInfo errorInfo) {
    mView.hideProgress();
    mView.showErrorMessage(errorInfo);
    //如果请求活动信息报错，则默认定为私聊
    mView.initEimComponents();
  }

  public void connectOnWallUrlSuccess() {
    mView.hideProgress();
    mView.showOnWallSuccessTip();
  }

  public void connectOnWallUrlFailed(AppErrorInfo errorInfo) {
    mView.hideProgress();
    mView.showErrorMessage(errorInfo);
  }

  public void getPublishActivitiesFailed(AppErrorInfo errorInfo) {
    mView.showErrorMessage(errorInfo);
  }

  /**
   * An empty or null list opens no popup and shows no message.
   */
  public void getPublishActivitiesSuccess(List<ActMatRel> publishActivities) {
    if(ListUtil.isNotEmptyList(publishActivities))
    {
      mView.showActivitiesPopView(publishActivities);
    }
  }

  /**
   * A null contact leaves the private-chat title unchanged.
   */
  public void getTargetUserInfoSuccess(EimContacts eimContacts){
    if(eimContacts != null){
      mView.updatePrivateChatTitle(eimContacts.getUserName());
    }
  }
}
