package com.galmetra.android.guard.ems.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.JsonStatus;

/**
 * @Description: 考试公告接口
 */
public interface ExamNoticeView extends BaseMVPView {

	/**
	 * @Description: 展示考试公告
	 */
	void showExamNotice(String htmlBody);

	/**
	 * @Description: 展示平时测验公告
	 */
	void showTemporaryExam(JsonStatus status);

	/**
	 * @Description: 展示考试结果
	 */
	void showExamResult(JsonStatus status);

	/**
	 * @Description: 展示考试数据
	 */
	void showExamData(ExamInfo examInfo);

}
