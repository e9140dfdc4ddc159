/*
 * Callbacks for the my-classes screen: receive the class list with its actionType, confirm that a
 * sign-up was cancelled, show an error, or hide the loading indicator.
 */
package com.galmetra.android.defaults.activity.cultivateaide.mine.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.mine.bean.MyClassInfo;

import java.util.List;

/**
 * <p>
 * 我的培训View
 *
 */
public interface MyClassView extends BaseMVPView {
    void hideLoading();
    void showErrorMessage(AppErrorInfo errorInfo);
    void getMyClassListSuccess(List<MyClassInfo> myClassInfoList, int actionType);
    void canalSignSuccess();
}
