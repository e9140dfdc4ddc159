/*
 * View contract with two independent display callbacks: exam metadata arrives as ExamInfo, and the
 * user's ranking as UserExamRank.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.race.domain.UserExamRank;
import com.galmetra.android.guard.ems.domain.ExamInfo;

public interface RaceAchievementView extends BaseMVPView {

	void showExam(ExamInfo examInfo);

	void showAchievement(UserExamRank userExamRank);
}
