/*
 * Callbacks for the notice-detail screen: one receives the loaded notice details, and the other
 * shows an error from the request.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.InformDetailInfo;

public interface InformDetailView extends BaseMVPView {
    void myNoticeDetailSuccess(InformDetailInfo informDetailInfo);
    void showErrorMessage(AppErrorInfo errorInfo);
}
