/*
 * Besides the success and error outcomes of saving user info, it exposes showProgress and
 * hideProgress so the caller can drive a progress indicator.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;

/**
 * @Title:CultivateAideMainActivityView
 * @Description:培养助手登录首页接口
 */
public interface CultivateAideMainView extends BaseMVPView {
	void saveUserInfoSuccess();
	void showErrorMessage(AppErrorInfo error);
	void showProgress();
	void hideProgress();
}
