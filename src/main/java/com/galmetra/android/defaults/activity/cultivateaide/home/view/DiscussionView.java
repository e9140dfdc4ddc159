/*
 * Callback contract for a discussion screen. A list result also carries the total count and the
 * current user's id. A separate callback returns entries selected by parent, and noticeGiveSuccess
 * reports a completed action with no data.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;

import java.util.List;

/**
 * @Title:ClassNoticeActivity
 */
public interface DiscussionView extends BaseMVPView {
	void getDisMessListSuccess(List<DiscussionInfo> info, int total, String currentUserId);
	void noticeGiveSuccess();
	void showErrorMessage(AppErrorInfo error);
	void hideLoading();
	void selectByParentSuccess(List<DiscussionInfo> info);
}
