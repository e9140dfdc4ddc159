/*
 * Callback surface for the chat screen. Beyond BaseMVPView it covers setting up the Tam data and
 * components and the Eim data and components, the on-wall tip, the activities pop view and the
 * private chat title.
 */
package com.galmetra.android.defaults.activity.eim.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import java.util.List;

/**
 * The screen that EimChatPresenter drives (implemented by EimChatActivity).
 */
public interface EimChatView extends BaseMVPView {
    void initTamData(ActInfo actInfo);
    void initTamComponents();
    void loadTamData();
    void initEimData();
    void initEimComponents();
    void showOnWallSuccessTip();
    void showActivitiesPopView(List<ActMatRel> activities);
    void updatePrivateChatTitle(String displayName);
}
