/*
 * View contract with a single callback that delivers an ExerciseBaseInfo, here named
 * tagCollection, for the screen to show.
 */
package com.galmetra.android.defaults.activity.race.view;

import com.galmetra.android.defaults.activity.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.activity.race.domain.ExerciseBaseInfo;

public interface SpecialPracticeView extends BaseMVPView{

	/**
	 * 返回专项练习库
	 * @param tagCollection
	 */
	void showSpecialInfo(ExerciseBaseInfo tagCollection);
}
