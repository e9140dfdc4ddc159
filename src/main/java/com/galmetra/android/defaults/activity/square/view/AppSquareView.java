/*
 * Declares the callback through which a caller hands this view a list of mobile apps to display.
 */
package com.galmetra.android.defaults.activity.square.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.MobileApp;

import java.util.List;

public interface AppSquareView extends BaseMVPView {
    /**
     * 显示应用列表
     *
     * @param mobileAppList 应用列表
     */
    void showMobileAppList(List<MobileApp> mobileAppList);
}
