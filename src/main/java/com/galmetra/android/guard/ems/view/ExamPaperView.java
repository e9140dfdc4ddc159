package com.galmetra.android.guard.ems.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.defaults.activity.app.mapper.ExamRs;
import com.galmetra.android.guard.ems.domain.ExamInfo;
import com.galmetra.android.guard.ems.domain.JsonStatus;

import java.util.List;

/**
 * @Description: 试卷显示View
 */
public interface ExamPaperView extends BaseMVPView {

	/**
	 * @Description: 展示考试结果
	 */
	void onExamRsLoaded(ExamRs examRs);

	/**
	 * @Description: 展示考试状态
	 */
	void onSignResult(JsonStatus status);

	/**
	 * @Description: 显示考试错误信息
	 */
	void showToast(String msg);

	/**
	 * @Description: 结束考试
	 */
	void markSubmitted();

	/**
	 * @Description: 显示考试警告
	 */
	void loadPaperData(String token);
	
	
	/**
	 * @Description: 显示考试数据
	 */
	void showExamData(ExamInfo data);
	
	/**
	 * @Description: 展示试卷内容
	 */
	void showExamPaperItem(List<ExamItem> dataList);
	
	/**
	 * @Description: 展示用户答案
	 */
	void showExamUserAnswer(List<ExamItem> itemList);
}
