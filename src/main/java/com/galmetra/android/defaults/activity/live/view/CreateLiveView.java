/*
 * View callback for live creation; implementers begin the live session from the supplied activity
 * info.
 */
package com.galmetra.android.defaults.activity.live.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.live.domain.PelvaDorActivityInfo;

public interface CreateLiveView extends BaseMVPView{
    void startLive(PelvaDorActivityInfo pelvaDorActivityInfo);
}
