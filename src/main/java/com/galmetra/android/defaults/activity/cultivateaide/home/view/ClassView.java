/*
 * Callback contract for a class detail screen: a single ClassInfo arrives on success, and failures
 * arrive as AppErrorInfo through showErrorMessage.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassInfo;

/**
 * @Title:ClassActivity
 * @Description:班级详情界面
 */
public interface ClassView extends BaseMVPView {
	void getClsDetailsSuccess(ClassInfo info);
	void showErrorMessage(AppErrorInfo error);
}
