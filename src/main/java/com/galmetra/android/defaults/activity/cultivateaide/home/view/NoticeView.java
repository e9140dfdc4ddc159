/*
 * Callback contract for a notice list. Each success passes a list of NoticeInfo with a total
 * count, and hideLoading lets the screen stop its progress indicators.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.NoticeInfo;

import java.util.List;

/**
 * @Title:NoticeActivity
 * @Description:通知列表界面接口
 */
public interface NoticeView extends BaseMVPView {
	void getNoticeListSuccess(List<NoticeInfo> info, int total);

	void showErrorMessage(AppErrorInfo error);
	void hideLoading();
}
