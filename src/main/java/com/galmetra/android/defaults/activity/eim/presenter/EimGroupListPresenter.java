/*
 * Loads the user's group list and picks which chat screen opens for a group. Both requests show
 * progress, and each of their Success and Failed callbacks hides it. The group list merges two
 * group collections into one list for the view. For a chosen group, the activity lookup returns
 * the group id and name it was given, so the screen can fall back to a plain group chat.
 */
package com.galmetra.android.defaults.activity.eim.presenter;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.eim.domain.EimGroup;
import com.galmetra.android.defaults.activity.eim.domain.EimGroupInfo;
import com.galmetra.android.defaults.activity.eim.model.EimGroupListModel;
import com.galmetra.android.defaults.activity.eim.view.EimGroupListView;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.mc.character.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EimGroupListPresenter extends BaseMVPPresenter<EimGroupListView, EimGroupListModel> {

    public EimGroupListPresenter(EimGroupListView view) {
        attachView(view);
    }

    @Override
    protected EimGroupListModel initModel() {
        return new EimGroupListModel(this);
    }

    public void getGroupList() {
        mView.showProgress();
        mModel.getGroupList();
    }

    public void getActInfo(String groupId, String groupName){
        mView.showProgress();
        mModel.getActInfo(groupId, groupName);
    }

    /**
     * A null groupInfo hides progress and shows nothing. Otherwise tam groups come first, then uc
     * groups, and a null part is skipped. For example, 2 tam groups and 3 uc groups give a list of
     * 5 with the tam groups first.
     */
    public void getGroupListSuccess(EimGroupInfo groupInfo) {
        mView.hideProgress();
        if (groupInfo != null) {
            List<EimGroup> group = new ArrayList<>();

            if (groupInfo.getTamGroups() != null) {
                group.addAll(groupInfo.getTamGroups());
            }
            if (groupInfo.getUcGroups() != null) {
                group.addAll(groupInfo.getUcGroups());
            }
            mView.showGroupListView(group);
        }
    }

    public void getGroupListFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }

    public void getActInfoSuccess(String groupId, String groupName, ActInfo actInfo) {
        mView.hideProgress();
        // Only a non-null actInfo with a non-empty activity id opens the activity chat. Its id,
        // name, person in charge, status and micro setting are passed along. In any other case the
        // plain group chat opens with the ids passed in.
        if(actInfo != null && StringUtils.isNotEmpty(actInfo.getActivityId()))
        {
            mView.navigateToActChatActivity(groupId, actInfo.getActivityId(), actInfo.getActivityName(), actInfo.getChargePersonid(), actInfo.getStatus(), actInfo.getMircoSet() );
        }else{
            mView.navigateToGroupChatActivity(groupId, groupName);
        }
    }

    public void getActInfoFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
