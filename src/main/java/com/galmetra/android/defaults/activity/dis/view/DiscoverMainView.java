/*
 * Contract through which the discover main screen receives the workmate circle data and its list
 * of activities for display.
 */
package com.galmetra.android.defaults.activity.dis.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.dis.domain.WorkmateCircle;
import com.galmetra.android.defaults.activity.tam.domain.ActInfo;

import java.util.List;

public interface DiscoverMainView extends BaseMVPView {

    void showWorkmateCircle(WorkmateCircle workmateCircle);

    void showDiscoverActList(List<ActInfo> actInfoList);
}
