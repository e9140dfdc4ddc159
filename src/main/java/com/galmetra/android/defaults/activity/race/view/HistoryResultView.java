/*
 * View contract with a single callback that receives a list of ExamResult records to display.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.guard.ems.domain.ExamResult;

import java.util.List;

public interface HistoryResultView extends BaseMVPView {

	void showHistory(List<ExamResult> examResultList);
}
