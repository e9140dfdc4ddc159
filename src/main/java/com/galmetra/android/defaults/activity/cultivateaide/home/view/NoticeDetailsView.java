/*
 * Callback contract for a notice detail screen: one NoticeDetailsInfo arrives on success, and
 * failures arrive as AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeDetailsInfo;

/**
 * @Title:NoticeDetailsActivity
 */
public interface NoticeDetailsView extends BaseMVPView {
	void getNoticeDetailsSuccess(NoticeDetailsInfo info);
	void showErrorMessage(AppErrorInfo error);
}
