/*
 * Callback contract for a list of CultivateDataInfo that arrives with a total count. Failures come
 * through showErrorMessage, and hideLoading lets the screen stop its progress indicators
 * afterwards.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.CultivateDataInfo;

import java.util.List;

/**
 * @Title:CultivateDataActivity
 * @Description:班级文档接口
 */
public interface CultivateDataView extends BaseMVPView {
	void getClsDocListSuccess(List<CultivateDataInfo> info, int total);

	void showErrorMessage(AppErrorInfo error);
	void hideLoading();
}
