/*
 * Declares only an error callback and hideLoading, so no callback here delivers result data.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * @Title:HistoryActivity
 */
public interface HistoryView extends BaseMVPView {
	void showErrorMessage(AppErrorInfo error);
	void hideLoading();
}
