/*
 * Main live view, asked to show or hide the create-activity button.
 */
package com.galmetra.android.defaults.activity.live.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;

public interface PelvaDorLiveMainView extends BaseMVPView {
    void showCreateActivityBtn(Boolean isShow);
}
