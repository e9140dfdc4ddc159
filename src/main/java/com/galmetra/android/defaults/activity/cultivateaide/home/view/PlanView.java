/*
 * Callback contract for a list of PlanInfo delivered with a total count, plus an error callback
 * and hideLoading. It has the same shape as the other counted list views in this package.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.PlanInfo;

import java.util.List;

/**
 * Package com.galmetra.android.defaults.activity.cultivateaide.home.view
 *
 * @title PlanView
 */
public interface PlanView extends BaseMVPView {
	void getCtsableSuccess(List<PlanInfo> info, int total);

	void showErrorMessage(AppErrorInfo error);
	void hideLoading();
}
