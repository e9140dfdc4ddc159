/*
 * Callback contract for a list of CultivateClassInfo delivered together with a total count.
 * showErrorMessage reports failures, and hideLoading lets the screen stop its refresh or load-more
 * indicators.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateClassInfo;

import java.util.List;

/**
 * @Title:CultivateClassActivity
 * @Description:培养班列表界面接口
 */
public interface CultivateClassView extends BaseMVPView {
	void queryCoursesListSuccess(List<CultivateClassInfo> info, int total);

	void showErrorMessage(AppErrorInfo error);
	void hideLoading();
}
