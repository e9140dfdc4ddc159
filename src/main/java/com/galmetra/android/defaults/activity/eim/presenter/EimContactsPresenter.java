/*
 * Drives the contacts picker. It loads all contacts through the model, opens private or discussion
 * chats through the view, and adds picked contacts to an existing discussion. The model reports
 * back through the IEimContactsPresenter callbacks, and each of them hides progress. Chat
 * participants are registered with RyUtil's user info provider, either directly or before moving
 * to a private chat.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.app.business.base.BasePresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.app.mapper.EimContacts;
import com.galmetra.android.defaults.activity.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.activity.eim.model.EimContactsModel;
import com.galmetra.android.defaults.activity.eim.util.EimUtil;
import com.galmetra.android.defaults.activity.eim.view.EimContactsView;
import com.galmetra.android.defaults.activity.ry.util.RyUtil;

import java.util.ArrayList;
import java.util.List;

public class EimContactsPresenter extends BasePresenter<EimContactsView>
        implements IEimContactsPresenter {

    private EimContactsView mEimContactsView;

    private EimContactsModel mEimContactsModel;

    public EimContactsPresenter(EimContactsView contactsView) {
        this.mEimContactsView = contactsView;
        mEimContactsModel = new EimContactsModel(this);
    }

    public void loadAllContacts() {
        mEimContactsView.showProgress();
        mEimContactsModel.getAllContacts();
    }

    /**
     * Calls the model's close, for use when the screen no longer wants contact data.
     */
    public void stopGetData() {
        mEimContactsModel.close();
    }

    /**
     * Registers a one-item list holding just this contact with the user info provider, then moves
     * to the private chat. No model call is made.
     */
    public void createPrivateChat(EimContacts contacts) {
        List<EimContacts> users = new ArrayList<>();
        users.add(contacts);
        RyUtil.setUserInfoProvider(users);
        mEimContactsView.navigateToPrivateChat(contacts.getUserId(), contacts.getUserName());
    }

    /**
     * Makes a default name from a string resource formatted with the current user's name, and
     * moves to the discussion chat with the given ids. No model call is made here.
     */
    public void createDiscussionChat(List<String> userIdList) {
        String defaultDiscussionName =
                ResourcesUtils.getString(R.string.eim_discussion_default_name, MainApplication.getUserName());
        mEimContactsView.navigateToDiscussionChat(userIdList, defaultDiscussionName);
    }

    public void addMemberToDiscussion(String targetId, List<EimContacts> members) {
        mEimContactsView.showProgress();
        // Turns the chosen contacts into a list of user ids before handing them to the model.
        List<String> userIdList = EimUtil.getUserIdList(members);
        mEimContactsModel.addMemberToDiscussion(targetId, userIdList);
    }

    public void setUserInfoProvider(List<EimContacts> users){
        RyUtil.setUserInfoProvider(users);
    }

    @Override
    public void getAllContactsSuccess(List<EimContacts> contacts) {
        mEimContactsView.hideProgress();
        mEimContactsView.showContactsList(contacts);
    }

    @Override
    public void getAllContactsFailed(AppErrorInfo errorInfo) {
        mEimContactsView.hideProgress();
        mEimContactsView.showContactsList(new ArrayList<EimContacts>());
    }

    @Override
    public void attachView(EimContactsView contactsView) {
        this.mEimContactsView = contactsView;
    }

    @Override
    public void detachView() {
        this.mEimContactsView = null;
    }

    @Override
    public void addMembersToDiscussionSuccess(List<String> memberIdList) {
        mEimContactsView.hideProgress();
        mEimContactsView.backToChatSetting(memberIdList);
    }

    @Override
    public void addMembersToDiscussionFailed(AppErrorInfo errorInfo) {
        mEimContactsView.hideProgress();
    }
}
