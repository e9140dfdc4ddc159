/*
 * Callback surface for the group list. It shows the groups and opens either an Act chat or a plain
 * group chat.
 */
package com.galmetra.android.defaults.activity.eim.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.eim.domain.EimGroup;
import java.util.List;

/**
 * The screen that EimGroupListPresenter drives (implemented by EimGroupListActivity).
 */
public interface EimGroupListView extends BaseMVPView {
    void showGroupListView(List<EimGroup> groupList);
    /**
     * isPrintLog is a boxed Boolean, so implementations must handle null.
     */
    void navigateToActChatActivity(String userId, String userName,String actId,String actName,String sendMsgKey,Boolean isPrintLog);
    void navigateToGroupChatActivity(String groupId,String groupName);
}
