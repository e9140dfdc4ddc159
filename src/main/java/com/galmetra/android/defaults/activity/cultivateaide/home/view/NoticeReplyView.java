/*
 * Callback contract with two success paths: noticeReplySuccess delivers one DiscussionInfo, while
 * saySentenceSuccess only signals completion. Both share showErrorMessage for failures.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.DiscussionInfo;

/**
 * @Title:NoticeReplyActivity
 * @Description:通知回复详情接口
 */
public interface NoticeReplyView extends BaseMVPView {
	void noticeReplySuccess(DiscussionInfo info);
	void saySentenceSuccess();
	void showErrorMessage(AppErrorInfo error);
}
