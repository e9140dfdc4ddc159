/*
 * Screen contract that adds one callback receiving a list of ExamResult records to show as
 * history.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.ems.domain.ExamResult;

import java.util.List;

public interface HistoryResultView extends BaseMVPView{
	
	/** 
	 * 显示历史成绩数据
	 * @param results
	 */
	public void showHistory(List<ExamResult> results);
}
