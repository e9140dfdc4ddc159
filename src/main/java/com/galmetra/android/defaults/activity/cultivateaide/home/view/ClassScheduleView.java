/*
 * Callback contract for a screen showing class schedule entries: the whole list of
 * ClassScheduleInfo arrives through one success callback with no total count, and failures arrive
 * as AppErrorInfo.
 */
package com.galmetra.android.defaults.activity.cultivateaide.home.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.ClassScheduleInfo;

import java.util.List;

/**
 * @Title:ClassScheduleActivity
 * @Description:班级课程列表
 */
public interface ClassScheduleView extends BaseMVPView {
	void getCourseListSuccess(List<ClassScheduleInfo> info);
	void showErrorMessage(AppErrorInfo error);
}
