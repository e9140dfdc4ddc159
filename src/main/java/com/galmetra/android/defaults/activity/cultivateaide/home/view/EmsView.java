/*
 * Callback contract delivering a list of EmsBean items on success or an AppErrorInfo on failure.
 * It has no total count and no loading callback, unlike several list views beside it.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.EmsBean;

import java.util.List;

/**
 * Package com.galmetra.android.defaults.activity.cultivateaide.home.view
 *
 * @title EmsView
 */
public interface EmsView extends BaseMVPView {
	void emsListSuccess(List<EmsBean> info);

	void showErrorMessage(AppErrorInfo error);
}
