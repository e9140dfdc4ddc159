/*
 * Drives the chat settings screen. It keeps its own view and model fields rather than base-class
 * ones. Each user action shows progress and hands off to the model. The model answers through the
 * IEimChatSettingPresenter callbacks, and most of those hide progress and then update or fix up
 * the view. The methods that only read the current state (group name, do-not-disturb, pinned) do
 * not touch progress. Checkbox changes that fail call back into the view to change the checkbox
 * state again.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.eim.model.EimChatSettingModel;
import com.galmetra.android.defaults.activity.eim.view.EimChatSettingView;

import io.rong.imlib.model.Conversation;

import java.util.List;

public class EimChatSettingPresenter extends BasePresenter<EimChatSettingView>
    implements IEimChatSettingPresenter {

  /**
   * Replaced by attachView and set to null by detachView. Every callback below uses it directly,
   * except where the view itself is shown.
   */
  private EimChatSettingView mChatSettingView;

  private EimChatSettingModel mChatSettingModel;

  /**
   * Builds the model with this presenter as its callback target, so the model's results come back
   * through the IEimChatSettingPresenter methods.
   */
  public EimChatSettingPresenter(EimChatSettingView chatSettingView) {
    this.mChatSettingView = chatSettingView;
    this.mChatSettingModel = new EimChatSettingModel(this);
  }

  public void getChatInfo(Conversation.ConversationType type, String targetId) {
    mChatSettingView.showProgress();
    // Only PRIVATE conversations fetch private-chat info; every other type, such as group or
    // discussion, takes the group path. The type must be non-null or equals throws.
    if (type.equals(Conversation.ConversationType.PRIVATE)) {
      mChatSettingModel.getPrivateChatInfo(targetId);
    } else {
      mChatSettingModel.getGroupChatInfo(targetId);
    }
  }

  public void getNewMemberUserInfo(List<String> listMemberIds) {
    mChatSettingView.showProgress();
    mChatSettingModel.getNewMemberUserInfo(listMemberIds);
  }

  public void modifyGroupName(String groupId, String groupName) {
    mChatSettingView.showProgress();
    mChatSettingModel.modifyGroupName(groupId, groupName);
  }

  public void removeMember(String groupId, String deleteId) {
    mChatSettingView.showProgress();
    mChatSettingModel.removeMemberFromDiscussion(groupId, deleteId);
  }

  public void setConversationNotificationState(Conversation.ConversationType type, String targetId,
      boolean isNotify) {
    mChatSettingView.showProgress();
    mChatSettingModel.setConversationNotificationState(type, targetId, isNotify);
  }

  public void setConversationTop(Conversation.ConversationType type, String targetId, boolean isTop) {
    mChatSettingView.showProgress();
    mChatSettingModel.setConversationTop(type, targetId, isTop);
  }

  public void clearHistory(Conversation.ConversationType type, String targetId) {
    mChatSettingView.showProgress();
    mChatSettingModel.clearHistory(type, targetId);
  }

  @Override
  public void getMembersInfoSuccess(List<EimContacts> privateMembersList, boolean isCreator) {
    mChatSettingView.hideProgress();
    mChatSettingView.updateMemberList(privateMembersList, isCreator);
    mChatSettingView.updateTitle();
  }

  @Override
  public void getMembersInfoFailed(AppErrorInfo errorInfo) {
    mChatSettingView.hideProgress();
    mChatSettingView.showErrorMessage(errorInfo);
  }

  @Override
  public void modifyGroupNameSuccess(String name) {
    mChatSettingView.hideProgress();
    mChatSettingView.setGroupName(name);
  }

  @Override
  public void modifyGroupNameFailed(AppErrorInfo errorInfo) {
    mChatSettingView.hideProgress();
    mChatSettingView.showErrorMessage(errorInfo);
  }

  @Override
  public void getGroupNameSuccess(String name) {
    mChatSettingView.setGroupName(name);
  }

  @Override
  public void setConversationNotificationStatusSuccess() {
    mChatSettingView.hideProgress();
  }

  @Override
  public void setConversationNotificationStatusFailed(AppErrorInfo errorInfo) {
    mChatSettingView.changeDontDisturbCheckboxState();
    mChatSettingView.hideProgress();
  }

  @Override
  public void getConversationNotificationStateSuccess(boolean isTop) {
    mChatSettingView.setDontDisturbCheckbox(isTop);
  }

  @Override
  public void setConversationTopSuccess() {
    mChatSettingView.hideProgress();
  }

  @Override
  public void setConversationTopFailed(AppErrorInfo errorInfo) {
    mChatSettingView.changeIsTopCheckboxState();
    mChatSettingView.hideProgress();
  }

  @Override
  public void getConversationTopStateSuccess(boolean isTop) {
    mChatSettingView.setIsTopCheckbox(isTop);
  }

  @Override
  public void clearHistorySuccess() {
    mChatSettingView.hideProgress();
  }

  @Override
  public void clearHistoryFailed(AppErrorInfo errorInfo) {
    mChatSettingView.hideProgress();
  }

  @Override
  public void getChatInfoFailed(AppErrorInfo errorInfo) {
    mChatSettingView.hideProgress();
    mChatSettingView.showErrorMessage(errorInfo);
  }

  @Override
  public void getNewMemberUserInfoSuccess(List<EimContacts> infoList) {
    mChatSettingView.hideProgress();
    mChatSettingView.addMembersToList(infoList);
    mChatSettingView.updateTitle();
  }

  @Override
  public void getNewMemberUserInfoFailed(AppErrorInfo errorInfo) {
    mChatSettingView.hideProgress();
  }

  @Override
  public void removeMemberFailed(AppErrorInfo errorInfo) {
    mChatSettingView.hideProgress();
    mChatSettingView.showErrorMessage(errorInfo);
  }

  @Override
  public void removeMemberSuccess(String userId) {
    mChatSettingView.hideProgress();
    mChatSettingView.removeMemberInList(userId);
    mChatSettingView.updateTitle();
  }

  @Override
  public void attachView(EimChatSettingView chatSettingView) {
    mChatSettingView = chatSettingView;
  }

  @Override
  public void detachView() {
    mChatSettingView = null;
  }

}
