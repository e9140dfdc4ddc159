/*
 * View contract with two list callbacks, one for ExamResult history and one for ExamItem
 * questions; both parameters are named resultList even though their element types differ.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.app.mapper.ExamItem;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;

public interface RaceSimulatedView extends BaseMVPView{

	void showHistory(List<ExamResult> resultList);

	void showExamPaperItem(List<ExamItem> resultList);
}
