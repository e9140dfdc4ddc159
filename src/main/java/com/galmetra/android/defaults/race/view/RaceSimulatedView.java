/*
 * Screen contract with two callbacks, one receiving ExamResult history and one receiving a paper's
 * ExamItem list.
 */
package com.galmetra.android.defaults.race.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ExamItem;
import com.galmetra.android.defaults.ems.domain.ExamResult;

import java.util.List;

public interface RaceSimulatedView extends BaseMVPView{
	
	public void showHistory(List<ExamResult> examResultLists);
	
	public void showExamPaperItem(List<ExamItem> list);
}
